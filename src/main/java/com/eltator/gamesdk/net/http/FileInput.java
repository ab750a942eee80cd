/*
 * Groups a form field key, the filename to send and the File itself as one file part of a request.
 */
package com.eltator.gamesdk.net.http;

import java.io.File;

public class FileInput {
  public String key;//网络请求名称
  public String filename;//文件名
  public File file;//文件

  public FileInput(String name, String filename, File file) {
    this.key = name;
    this.filename = filename;
    this.file = file;
  }
}

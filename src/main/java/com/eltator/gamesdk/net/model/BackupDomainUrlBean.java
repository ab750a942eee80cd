/*
 * Models a reply whose data is a list of Domain entries. Each entry holds six strings: ipv4 and
 * ipv6 values plus fields named gdtapi, sdkapi, sdklogapi and userlg.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class BackupDomainUrlBean extends BaseDataV2 {
  /**
   * Null when the reply has no data key; an empty JSON array gives an empty list.
   */
  private List<Domain> data;

  public List<Domain> getData() {
    return data;
  }

  public void setData(List<Domain> data) {
    this.data = data;
  }

  /**
   * Plain holder with no validation or defaults, so any field is null when its key is missing from
   * the JSON. The JSON keys are matched against the field names as written.
   */
  public static class Domain {
    private String gdtapi;
    private String ipv4;
    private String ipv6;
    private String sdkapi;
    private String sdklogapi;
    private String userlg;

    public String getGdtapi() {
      return gdtapi;
    }

    public String getIpv4() {
      return ipv4;
    }

    public String getIpv6() {
      return ipv6;
    }

    public String getSdkapi() {
      return sdkapi;
    }

    public String getSdklogapi() {
      return sdklogapi;
    }

    public String getUserlg() {
      return userlg;
    }

    public void setGdtapi(String gdtapi) {
      this.gdtapi = gdtapi;
    }

    public void setIpv4(String ipv4) {
      this.ipv4 = ipv4;
    }

    public void setIpv6(String ipv6) {
      this.ipv6 = ipv6;
    }

    public void setSdkapi(String sdkapi) {
      this.sdkapi = sdkapi;
    }

    public void setSdklogapi(String sdklogapi) {
      this.sdklogapi = sdklogapi;
    }

    public void setUserlg(String userlg) {
      this.userlg = userlg;
    }
  }
}

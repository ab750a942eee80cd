/*
 * Holds an authentication reply with age, a code, a tips dialog payload and a playero string. It
 * extends BaseData rather than the BaseDataV2 used by the other reply beans.
 */
package com.eltator.gamesdk.net.model;

public class AuthenticationBean extends BaseData {
  private int age;//用户年龄
  private int code;//返回码
  /**
   * The field name matches the JSON key data_tips as written; it is null when that key is absent.
   */
  private DialogDataTipsBean data_tips;
  private String playero;

  public int getAge() {
    return age;
  }

  public int getCode() {
    return code;
  }

  public DialogDataTipsBean getData_tips() {
    return data_tips;
  }

  public String getPlayero() {
    return playero;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData_tips(DialogDataTipsBean data_tips) {
    this.data_tips = data_tips;
  }

  public void setPlayero(String playero) {
    this.playero = playero;
  }

  @Override
  public String toString() {
    // Prints only code and age, for example {code:0, age:18}; the tips and playero are left out.
    return "{code:" + code +
        ", age:" + age +
        "}";
  }
}

/*
 * Holds a tip message and an LButton with a single user_back string, both matched to JSON keys by
 * their field names. AuthenticationBean carries it as data_tips.
 */
package com.eltator.gamesdk.net.model;

public class DialogDataTipsBean {
  private LButton button;
  private String msge;

  public LButton getButton() {
    return button;
  }

  public String getMsge() {
    return msge;
  }

  public void setButton(LButton button) {
    this.button = button;
  }

  public void setMsge(String msge) {
    this.msge = msge;
  }

  public static class LButton {
    /**
     * The snake_case name is the JSON key itself, since no SerializedName is given.
     */
    private String user_back;

    public String getUser_back() {
      return user_back;
    }

    public void setUser_back(String user_back) {
      this.user_back = user_back;
    }
  }
}

/*
 * Models a reply whose data holds an onKf string and a list of pop-up entries under pop_list.
 * SerializedName maps the snake_case JSON keys onto camelCase fields. Each pop-up carries layout
 * values, text, an icon, a status and a list of buttons. Each button has a meaning string, an
 * extra value and a name, and the Button class defines constant meaning values. The outer bean and
 * every nested class are Serializable.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnnouncementBean extends BaseDataV2 implements Serializable {

  private Data data;

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public static class Data implements Serializable {
    private String onKf;
    /**
     * Gson leaves this null when pop_list is missing, so callers must check it before iterating.
     */
    @SerializedName("pop_list")
    private List<PopInfo> popList;

    public String getOnKf() {
      return onKf;
    }

    public List<PopInfo> getPopList() {
      return popList;
    }

    public void setOnKf(String onKf) {
      this.onKf = onKf;
    }

    public void setPopList(List<PopInfo> popList) {
      this.popList = popList;
    }

    public static class PopInfo implements Serializable {
      /**
       * Pop-up type codes; three are defined here, and no field in this class is declared to hold
       * them.
       */
      public static final int POP_TYPE_WEBVIEW = 1;
      public static final int POP_TYPE_EVENT = 3;
      public static final int POP_TYPE_TEXT = 6;

      /**
       * Reads 0 when aspect_ratio is absent, so code that scales by it has to handle zero.
       */
      @SerializedName("aspect_ratio")
      private float aspectRatio;
      @SerializedName("content_body")
      private String contentBody;
      @SerializedName("content_buttons")
      private List<Button> contentButtons;
      @SerializedName("content_title")
      private String contentTitle;
      /**
       * Keeps the JSON spelling content_ul as its field name and accessor name.
       */
      @SerializedName("content_ul")
      private String content_ul;
      private String icon;
      /**
       * Has no annotation, so Gson matches it by its field name under the default naming policy,
       * and it defaults to 0.
       */
      private int status;
      @SerializedName("tc_style")
      private int tcStyle;

      public float getAspectRatio() {
        return aspectRatio;
      }

      public String getContentBody() {
        return contentBody;
      }

      public List<Button> getContentButtons() {
        return contentButtons;
      }

      public String getContentTitle() {
        return contentTitle;
      }

      public String getContent_ul() {
        return content_ul;
      }

      public String getIcon() {
        return icon;
      }

      public int getStatus() {
        return status;
      }

      public int getTcStyle() {
        return tcStyle;
      }

      public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
      }

      public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
      }

      public void setContentButtons(List<Button> contentButtons) {
        this.contentButtons = contentButtons;
      }

      public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
      }

      public void setContent_ul(String content_ul) {
        this.content_ul = content_ul;
      }

      public void setIcon(String icon) {
        this.icon = icon;
      }

      public void setStatus(int status) {
        this.status = status;
      }

      public void setTcStyle(int tcStyle) {
        this.tcStyle = tcStyle;
      }

      public static class Button implements Serializable {

        /**
         * Possible values of meaning. Matching is exact and case-sensitive string comparison
         * against these texts.
         */
        public static final String MEANING_COPY = "copy";
        public static final String MEANING_ON_FILE = "onFile";
        public static final String MEANING_CANCEL = "userBack";
        public static final String MEANING_LOGIN_OUT = "userLogout";
        public static final String MEANING_ON_BIND_PHONE = "bindPhone";
        public static final String MEANING_APP_LOGIN_OUT = "appLogout";
        private String meaning;
        @SerializedName("meaning_ext")
        private String meaningExt;
        private String name;

        public String getMeaning() {
          return meaning;
        }

        public String getMeaningExt() {
          return meaningExt;
        }

        public String getName() {
          return name;
        }

        public void setMeaning(String meaning) {
          this.meaning = meaning;
        }

        public void setMeaningExt(String meaningExt) {
          this.meaningExt = meaningExt;
        }

        public void setName(String name) {
          this.name = name;
        }
      }
    }
  }
}

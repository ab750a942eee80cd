/*
 * Maps a response parsed by Gson into a DataDTO that holds agreement tips, a logout detail, a list
 * of permission entries and a UserOnceDetailDTO. Gson fills each field from the key named in
 * @SerializedName or, where none is given, from the field name. The accessors only read or replace
 * the parsed values. Every class under DataDTO implements Serializable, so a parsed DataDTO can be
 * passed on through Java serialization as one object graph. This works because the Lists Gson
 * builds by default are ArrayLists, which are serializable.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike DataDTO, this outer class does not itself declare Serializable. Only the data payload is
 * set up for Java serialization here.
 */
public class InitBeforeBean extends BaseDataV2 {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared here or in any nested class, so the runtime computes one
     * from each class's shape. Adding or removing a field makes bytes written with the earlier
     * shape fail to deserialize.
     */
    public static class DataDTO implements Serializable {
        @SerializedName("game_agreement_tips")
        private GameAgreementTips gameAgreementTips;
        @SerializedName("logout_detail")
        private LogOutDetailDTO logoutDetail;
        /**
         * The annotation repeats the field name, so it only pins the key. Gson fills this with an
         * ArrayList in JSON order. An absent key leaves it null rather than empty, so check for
         * null before iterating.
         */
        @SerializedName("permissions")
        private List<Permissions> permissions;
        @SerializedName("user_once_detail")
        private UserOnceDetailDTO userOnceDetail;

        public GameAgreementTips getGameAgreementTips() {
            return gameAgreementTips;
        }

        public LogOutDetailDTO getLogoutDetail() {
            return logoutDetail;
        }

        public List<Permissions> getPermissions() {
            return permissions;
        }

        public UserOnceDetailDTO getUserOnceDetail() {
            return userOnceDetail;
        }

        public void setGameAgreementTips(GameAgreementTips gameAgreementTips) {
            this.gameAgreementTips = gameAgreementTips;
        }

        public void setLogoutDetail(LogOutDetailDTO logoutDetail) {
            this.logoutDetail = logoutDetail;
        }

        public void setPermissions(List<Permissions> permissions) {
            this.permissions = permissions;
        }

        public void setUserOnceDetail(UserOnceDetailDTO userOnceDetail) {
            this.userOnceDetail = userOnceDetail;
        }

        /**
         * title is matched by its field name and keyword by its annotation. Each Keyword pairs a
         * name with a url, and both are null when their keys are missing.
         */
        public static class GameAgreementTips implements Serializable {
            @SerializedName("keyword")
            private List<Keyword> keyword;
            private String title;

            public List<Keyword> getKeyword() {
                return keyword;
            }

            public String getTitle() {
                return title;
            }

            public void setKeyword(List<Keyword> keyword) {
                this.keyword = keyword;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Same shape as UserOnceDetailDTO.Keyword, but a separate type. A List of one cannot
             * be assigned to a field declared with the other, and edits to one class do not carry
             * over.
             */
            public static class Keyword implements Serializable {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }


        /**
         * Every member is annotated with a snake_case key. winSwitch is the only numeric one and
         * reads 0 when win_switch is missing. updateDate is kept as the raw String the server
         * sends, with no date parsing here.
         */
        public static class UserOnceDetailDTO implements Serializable {
            @SerializedName("game_company")
            private String gameCompany;
            @SerializedName("game_text")
            private String gameText;
            @SerializedName("game_text2")
            private String gameText2;
            @SerializedName("game_title")
            private String gameTitle;
            @SerializedName("keyword")
            private List<Keyword> keyword;
            @SerializedName("update_date")
            private String updateDate;
            @SerializedName("win_switch")
            private int winSwitch;

            public String getGameCompany() {
                return gameCompany;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameText2() {
                return gameText2;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public List<Keyword> getKeyword() {
                return keyword;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            public void setGameCompany(String gameCompany) {
                this.gameCompany = gameCompany;
            }

            public void setGameText(String gameText) {
                this.gameText = gameText;
            }

            public void setGameText2(String gameText2) {
                this.gameText2 = gameText2;
            }

            public void setGameTitle(String gameTitle) {
                this.gameTitle = gameTitle;
            }

            public void setKeyword(List<Keyword> keyword) {
                this.keyword = keyword;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            /**
             * A separate nested type even though it matches GameAgreementTips.Keyword field for
             * field. Keep both in step by hand if the entry shape changes.
             */
            public static class Keyword implements Serializable {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * type is the only member matched by field name instead of an annotation. Both ints, type
         * and winSwitch, default to 0 when absent, so 0 cannot be told apart from a missing key.
         */
        public static class LogOutDetailDTO implements Serializable {
            @SerializedName("commit_text")
            private String commitText;
            @SerializedName("confirm_game_text")
            private String confirmGameText;
            @SerializedName("game_text")
            private String gameText;
            @SerializedName("game_title")
            private String gameTitle;
            private int type;
            @SerializedName("win_switch")
            private int winSwitch;

            public String getCommitText() {
                return commitText;
            }

            public String getConfirmGameText() {
                return confirmGameText;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public int getType() {
                return type;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            public void setCommitText(String commitText) {
                this.commitText = commitText;
            }

            public void setConfirmGameText(String confirmGameText) {
                this.confirmGameText = confirmGameText;
            }

            public void setGameText(String gameText) {
                this.gameText = gameText;
            }

            public void setGameTitle(String gameTitle) {
                this.gameTitle = gameTitle;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }
        }

        /**
         * One entry of the permissions list. dialog is null when an entry carries no dialog
         * object, and permission is null when its key is missing.
         */
        public static class Permissions implements Serializable {
            private PermissionTipsDialog dialog;
            private String name;
            /**
             * Gson builds this as an ArrayList of Strings. An element sent as JSON null stays in
             * the list as a null element.
             */
            private List<String> permission;
            /**
             * switch is a Java keyword and cannot be used as a field name, so this annotation maps
             * the JSON key switch onto winSwitch. Without it, winSwitch would read 0 for every
             * entry.
             */
            @SerializedName("switch")
            private int winSwitch;

            public PermissionTipsDialog getDialog() {
                return dialog;
            }

            public String getName() {
                return name;
            }

            public List<String> getPermission() {
                return permission;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            public void setDialog(PermissionTipsDialog dialog) {
                this.dialog = dialog;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPermission(List<String> permission) {
                this.permission = permission;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            /**
             * Uses the same switch-to-winSwitch mapping as Permissions. text and title are plain
             * Strings read by their field names.
             */
            public static class PermissionTipsDialog implements Serializable {
                private String text;
                private String title;
                @SerializedName("switch")
                private int winSwitch;

                public String getText() {
                    return text;
                }

                public String getTitle() {
                    return title;
                }

                public int getWinSwitch() {
                    return winSwitch;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setWinSwitch(int winSwitch) {
                    this.winSwitch = winSwitch;
                }
            }
        }
    }
}

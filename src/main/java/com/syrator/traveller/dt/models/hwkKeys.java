/*
 * Static string keys for the token, current status, insTokenKey, language and a set of backup
 * entries. The backup keys all share the jBak_ prefix.
 */
package com.syrator.traveller.dt.models;

public class hwkKeys {
    public static String tokenKey = "tkn";
    public static String currentStatusKey = "currentSt";
    public static String insTokenKey = "insTkn";
    public static String langKey = "lang";

    public static String backupTripIdKey = "jBak_TID";
    public static String backupTripInfoKey = "jBak_TInfo";
    public static String backupProfileKey = "jBak_Profile";
    public static String backupFavLocsKey = "jBak_favLocs";
    public static String backupCellPhoneKey = "jBak_cellPhone";
    public static String backupLastPosKey = "jBak_LastPos";
}

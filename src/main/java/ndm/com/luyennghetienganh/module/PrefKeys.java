/*
 * Shared string constants: preference key names and one encoded value, held as public static
 * fields that are not final.
 */
package ndm.com.luyennghetienganh.module;

/**
 * Cac hang so dung chung
 */
public class PrefKeys {
    public static String KEY_LAST_SONG = "LAST_SONG";
    public static String KEY_IS_PRO = "IS_PRO";
    public static String ENCODED_VALUE = "YUhSMGNEb3ZMMkpyYVhSemIyWjBkMkZ5WlM1amIyMHZkSEpoYm5Oc1lYUmxMbkJvY0Q5emJEMD0=";
}

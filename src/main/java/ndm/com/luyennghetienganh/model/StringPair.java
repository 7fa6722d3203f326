/*
 * Holds two related strings that are set once by the constructor and read back through getFirst
 * and getSecond.
 */
package ndm.com.luyennghetienganh.model;

/**
 * Luu tru mot cap string lien he
 */
public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}

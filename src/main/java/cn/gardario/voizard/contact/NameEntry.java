/*
 * Groups a text, its reading and a remark as public mutable fields that the constructor sets.
 */
package cn.gardario.voizard.contact;

public class NameEntry {
    public String text;
    public String reading;
    public String remark;

    public NameEntry(String text, String reading, String remark) {
        this.text = text;
        this.reading = reading;
        this.remark = remark;
    }
}

/*
 * Holds one show's name, ID, description and URL as plain mutable strings with getters and
 * setters; every field starts null.
 */
package lk.bhasha.hirutv.data;

public class Show {

    private String showName;
    /**
     * Kept as a string, although the slideshow click handler parses it as an int.
     */
    private String showID;
    private String showDes;
    private String url;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String name) {
        this.showName = name;
    }

    public String getShowDes() {
        return showDes;
    }

    public void setShowDes(String des) {
        this.showDes = des;
    }

    public String getShowID() {
        return showID;
    }

    public void setShowID(String iD) {
        this.showID = iD;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

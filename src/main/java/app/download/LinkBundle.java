/*
 * Serializable holder for a titled list of link strings. links starts empty and is filled through
 * getLinks, which returns the live list rather than a copy; label is not set by the constructor.
 */
package app.download;

import java.io.Serializable;
import java.util.ArrayList;

public class LinkBundle implements Serializable {
    public String title;
    public String label;
    public String subtitle;
    public ArrayList<String> links = new ArrayList();
    public String footer;

    public LinkBundle(String title, String subtitle, String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    public ArrayList<String> getLinks() {
        return this.links;
    }
}

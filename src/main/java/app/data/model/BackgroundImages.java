/*
 * Pairs a result string with a list of background image strings, read through getters.
 */
package app.data.model;

import java.util.List;

public final class BackgroundImages {
    public String result;

    public List<String> bgImagesList;

    public final List<String> getBgImagesList() {
        return this.bgImagesList;
    }

    public final String getResult() {
        return result;
    }

}

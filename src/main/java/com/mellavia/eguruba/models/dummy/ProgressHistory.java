/*
 * Holds three strings for a chapter's progress: its name, a percentage and an answered count. They
 * are set through the constructor or the setters and read back unchanged.
 */
package com.mellavia.eguruba.models.dummy;

public class ProgressHistory {
    private String chapterName;
    /**
     * Stored as a String, so no numeric range is enforced, and callers that compute with it must
     * parse it themselves.
     */
    private String percentage;
    private String totalAnswered;

    public ProgressHistory() {
    }

    public ProgressHistory(String chapterName, String percentage, String totalAnswered) {
        this.chapterName = chapterName;
        this.percentage = percentage;
        this.totalAnswered = totalAnswered;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getTotalAnswered() {
        return totalAnswered;
    }

    public void setTotalAnswered(String totalAnswered) {
        this.totalAnswered = totalAnswered;
    }

}

package fr.sydemex.quranitextaudio.model;

/**
 * One surah row: its name, its verse count, whether the chosen reciter's folder exists, and
 * whether the row is checked on the download screen.
 */
public class HomeModel {

    private String title, subTitle;
    private boolean downloaded;
    public boolean isChecked = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}

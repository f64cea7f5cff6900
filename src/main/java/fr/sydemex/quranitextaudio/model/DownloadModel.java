/*
 * Mutable record of three strings and two flags; the flags start false and the strings start null.
 */
package fr.sydemex.quranitextaudio.model;

public class DownloadModel {

    public String songName, songAddress, songTitle;
    public boolean isChecked = false;
    public boolean isDownloaded = false;

    public DownloadModel() {
    }

}

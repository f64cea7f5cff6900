/*
 * Holds one aya as the database helper returns it and stores it back, with plain getters and
 * setters and no checks. Every setter keeps the value it is given, so a list passed in is shared
 * with the caller rather than copied.
 */
package fr.sydemex.quranitextaudio.model;

import java.util.ArrayList;

/**
 * One aya: its number and text, the transcription, the meanings (0 English, 1 French), the eight
 * reciters' addresses (0 to 7) and the three-digit surah and aya names of its downloaded file.
 */
public class ListModel {

    private String indexAr, nameAr, nameEn;
    /**
     * Index 0 holds the English meaning and index 1 the French one; getNameMeaning returns this
     * same list.
     */
    private ArrayList<String> nameMeaning;
    /**
     * Indexed by reciter, the same index the key_recieter setting stores. Index 3 of aya 7 of
     * surah 1 is the Nasser_Alqatami address ending in 001007.mp3.
     */
    private ArrayList<String> url;
    /**
     * Zero-padded to three digits. Surah "001" with aya "007" names the file 001/007.mp3 in the
     * reciter's folder.
     */
    private String surahNameDownloadedFile, ayaNameDownloadedFile;
    private boolean selected;

    public String getIndexAr() {
        return indexAr;
    }

    public void setIndexAr(String indexAr) {
        this.indexAr = indexAr;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public ArrayList<String> getNameMeaning() {
        return nameMeaning;
    }

    public void setNameMeaning(ArrayList<String> nameMeaning) {
        this.nameMeaning = nameMeaning;
    }

    /**
     * Returns the stored list itself, so a caller's change to it shows in the model.
     */
    public ArrayList<String> getUrl() {
        return url;
    }

    public void setUrl(ArrayList<String> url) {
        this.url = url;
    }

    public String getSurahNameDownloadedFile() {
        return surahNameDownloadedFile;
    }

    public void setSurahNameDownloadedFile(String surahNameDownloadedFile) {
        this.surahNameDownloadedFile = surahNameDownloadedFile;
    }

    public String getAyaNameDownloadedFile() {
        return ayaNameDownloadedFile;
    }

    public void setAyaNameDownloadedFile(String ayaNameDownloadedFile) {
        this.ayaNameDownloadedFile = ayaNameDownloadedFile;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds two public nested string lists, one three levels deep and one two, both null until
 * assigned, since the constructor sets nothing.
 */
package fr.sydemex.quranitextaudio.model;

import java.util.ArrayList;

public class CombinedModel {


    public ArrayList<ArrayList<ArrayList<String>>> arrayListDataPager;
    public ArrayList<ArrayList<String>> arrayListData;



    public CombinedModel() {
    }
}

/*
 * Pairs a title with a url, the row that PageDownloadAdapter shows and opens; shortCutItemList is
 * a process-wide list of them.
 */
package com.draletor.group.mountsummer.model;

import java.util.ArrayList;

public class PageModuleVideoModel {
    public static ArrayList<PageModuleVideoModel> shortCutItemList = new ArrayList<>();
    public String title, url;

    public PageModuleVideoModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}

/*
 * Holds one notice as thirteen public strings. The static noticeList is a single list shared by
 * every screen in the process, and Admin_HomeActivity hands it to its NoticeAdapter.
 */
package com.draletor.group.mountsummer.model;

import java.util.ArrayList;

public class NoticeModel {
    /**
     * Static and mutable: it lives as long as the process, so entries stay until a caller removes
     * them.
     */
    public static ArrayList<NoticeModel> noticeList = new ArrayList<>();
    public String noticeID, title, notice, image, noticefor, noticeType, branchName, sendername, startdate,
            insert_date, download, videolink, submission;

    public NoticeModel(String noticeID, String title, String notice, String image, String noticefor,
                       String noticeType, String branchName, String sendername, String startdate,
                       String insert_date, String download, String videolink, String submission) {
        this.noticeID = noticeID;
        this.title = title;
        this.notice = notice;
        this.image = image;
        this.noticefor = noticefor;
        this.noticeType = noticeType;
        this.branchName = branchName;
        this.sendername = sendername;
        this.startdate = startdate;
        this.insert_date = insert_date;
        this.download = download;
        this.videolink = videolink;
        this.submission = submission;
    }
}

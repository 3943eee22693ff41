/*
 * Holds one lesson plan as twelve public strings, each set by the constructor from the parameter
 * of the same name. Nothing is parsed or checked, so a field holds null or "" exactly as the
 * caller passed it.
 */
package com.draletor.group.mountsummer.model;

public class LessonPlanData {
    public String planID, holidaysno, amounttaught, teachernotes, cname, sbname, chaptername, videolink, image,
            topic, sessio_date, sendername;

    /**
     * Parameters map one to one onto the fields, in the order they are declared.
     */
    public LessonPlanData(String planID, String holidaysno, String amounttaught, String teachernotes, String cname,
                          String sbname, String chaptername, String videolink, String image, String topic,
                          String sessio_date, String sendername) {
        this.planID = planID;
        this.holidaysno = holidaysno;
        this.amounttaught = amounttaught;
        this.teachernotes = teachernotes;
        this.cname = cname;
        this.sbname = sbname;
        this.chaptername = chaptername;
        this.videolink = videolink;
        this.image = image;
        this.topic = topic;
        this.sessio_date = sessio_date;
        this.sendername = sendername;
    }
}

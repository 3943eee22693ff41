/*
 * Pairs a support cell's title with its phone number, both strings; the number may be empty, as in
 * AdaptersTest.
 */
package com.draletor.group.mountsummer.model;

public class Studentsuportcell {
    public String title, number;

    public Studentsuportcell(String title, String number) {
        this.title = title;
        this.number = number;
    }
}

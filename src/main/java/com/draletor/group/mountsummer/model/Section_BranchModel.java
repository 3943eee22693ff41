/*
 * Holds a document type, a name and a branch name; BranchAdapter shows one of them, chosen by its
 * mode, as AdaptersTest checks.
 */
package com.draletor.group.mountsummer.model;

public class Section_BranchModel {
    public String docType, name, branchname;

    public Section_BranchModel(String docType, String name, String branchname) {
        this.docType = docType;
        this.name = name;
        this.branchname = branchname;
    }
}

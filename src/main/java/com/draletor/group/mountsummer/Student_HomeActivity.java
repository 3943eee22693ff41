package com.draletor.group.mountsummer;

/**
 * The student's home, with the same shortcuts as the instructor's.
 */
public class Student_HomeActivity extends Teacher_HomeActivity {
}

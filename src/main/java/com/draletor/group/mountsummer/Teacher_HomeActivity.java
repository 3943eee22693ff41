package com.draletor.group.mountsummer;

/**
 * The instructor's home: lesson plans and downloads, without the accounts.
 */
public class Teacher_HomeActivity extends Admin_HomeActivity {
    {
        // This runs before onCreate, so the grid gets the first two shortcuts, and taps reach only
        // SHORTCUT_SCREENS 0 and 1.
        shortcuts = 2;
    }
}

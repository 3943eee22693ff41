/*
 * Checks under Robolectric what each list adapter draws for a given position, using a live
 * LoginActivity as the context. Rows are built through getView with no recycled view and no
 * parent. Their texts and drawable resource ids are then read back, with the text and shown
 * helpers inherited from PortalCase.
 */
package com.draletor.group.mountsummer;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draletor.group.mountsummer.adapters.BranchAdapter;
import com.draletor.group.mountsummer.adapters.Callstudentadapter;
import com.draletor.group.mountsummer.adapters.FrontendHomeAdapter;
import com.draletor.group.mountsummer.adapters.HomeAdapter;
import com.draletor.group.mountsummer.model.Section_BranchModel;
import com.draletor.group.mountsummer.model.Studentsuportcell;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AdaptersTest extends PortalCase {

    /**
     * A null convertView and parent make each adapter inflate a new row.
     */
    private static View view(BaseAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    @Test
    public void shortcutGridsShowTintedNamesAndIcons() {
        // The activity only supplies a real context for inflating rows.
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        String[] names = {"Lesson Plans", "Downloads"};
        // Three images against two names: the count must follow the names, and index 1 must pair
        // Downloads with the download icon.
        int[] images = {R.drawable.ic_lesson_plan, R.drawable.ic_download, R.drawable.appicon};
        for (BaseAdapter grid : new BaseAdapter[]{new HomeAdapter(screen, names, images), new FrontendHomeAdapter(screen, names, images)}) {
            assertEquals(2, grid.getCount());
            View item = view(grid, 1);
            assertEquals("Downloads", text(item, R.id.textView));
            ImageView icon = item.findViewById(R.id.imageView);
            assertEquals(R.drawable.ic_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
            // A non-null color filter shows that the adapter tinted the icon.
            assertNotNull(icon.getColorFilter());
        }
    }

    @Test
    public void branchRowsShowTheFieldOfTheirType() {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        ArrayList<Section_BranchModel> rows = new ArrayList<>(Arrays.asList(new Section_BranchModel("Circular", "Section A", "Main")));
        assertEquals("Circular", text(view(new BranchAdapter(screen, rows, "type"), 0), R.id.textView));
        assertEquals("Section A", text(view(new BranchAdapter(screen, rows, "section"), 0), R.id.textView));
        assertEquals("Main", text(view(new BranchAdapter(screen, rows, "branch"), 0), R.id.textView));
        // The mode is matched case-sensitively: "Branch" with a capital B matches none of the
        // three and yields an empty label.
        assertEquals("", text(view(new BranchAdapter(screen, rows, "Branch"), 0), R.id.textView));
    }

    @Test
    public void supportCellsShowTheirLabelAndIconByTitle() {
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        Callstudentadapter cells = new Callstudentadapter(screen, new ArrayList<>(Arrays.asList(
                new Studentsuportcell("Grievance cell", "100"), new Studentsuportcell("Accounts Department", "101"),
                new Studentsuportcell("Exam Cell", "102"), new Studentsuportcell("Admission Cell", ""),
                new Studentsuportcell("Library", "104"))));
        // The fifth cell, Library, expects the label Contact and the app icon, so a title outside
        // the four known ones falls back to these.
        String[] labels = {"Grievance cell", "Accounts Department", "Exam Cell", "Admission Cell", "Contact"};
        int[] icons = {R.drawable.gricell, R.drawable.accountsepartment, R.drawable.examcell, R.drawable.admissioncell, R.drawable.appicon};
        for (int i = 0; i < labels.length; i++) {
            View cell = view(cells, i);
            assertEquals(labels[i], text(cell, R.id.text));
            ImageView icon = cell.findViewById(R.id.imageView);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only index 3, the Admission Cell with an empty number, hides its icon.
            assertEquals(i != 3, shown(icon));
        }
    }
}

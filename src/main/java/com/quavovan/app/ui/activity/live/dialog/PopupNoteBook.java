/*
 * The popup fills the window and is focusable, and its list shows one row per note from an
 * ArrayAdapter that setNotes refills. Rows appear in the order setNotes receives them. A row tap
 * and the record button go to the ActionListener, while the close button dismisses the popup.
 */
package com.quavovan.app.ui.activity.live.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.data.entity.live.NoteEntity;

import java.util.List;

/**
 * The room's note book: the notes left in the room, newest first (a tap plays one), and a button
 * to record a new one.
 */
public class PopupNoteBook
        extends PopupWindow {

    public interface ActionListener {
        void onRecord();

        void onPlay(NoteEntity note);
    }

    private final ArrayAdapter<NoteEntity> adapter;

    public PopupNoteBook(Activity activity, final ActionListener listener) {
        // Both sizes are MATCH_PARENT, so the popup covers the window whatever the layout's root
        // declares.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_live_note_book, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        adapter = new ArrayAdapter<NoteEntity>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                NoteEntity note = getItem(position);
                // Integer division by 1000 drops the remainder, so 4500 gives 4; a missing
                // resource or duration shows 0.
                long seconds = note.resource != null && note.resource.resourceDuration != null ? note.resource.resourceDuration / 1000 : 0;
                // Each row reads as the nickname, two spaces, the seconds and a ″ mark, for
                // example "nick  4″".
                view.setText(StringUtils.ensureNotEmpty(note.nickName) + "  " + seconds + "″");
                return view;
            }
        };
        ListView lvNotes = (ListView) getContentView().findViewById(R.id.lv_notes);
        lvNotes.setAdapter(adapter);
        lvNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the clicked position indexes the adapter
                // directly.
                listener.onPlay(adapter.getItem(position));
            }
        });
        getContentView().findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecord();
            }
        });
        getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setNotes(List<NoteEntity> notes) {
        // Clearing first makes each call replace the previous notes rather than add to them, and a
        // null list leaves the popup empty.
        adapter.clear();
        if (notes != null) {
            adapter.addAll(notes);
        }
    }
}

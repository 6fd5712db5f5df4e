/*
 * Lists the phone's numbers for the user to pick one. loadContacts reads every row of the contacts
 * Phone table into SortModel items, each tagged with a pinyin initial, and sorts them. The inner
 * adapter shows that list in the ListView. The SideBar's letter touches scroll to the first item
 * with that initial. A tap finishes with the chosen name and number. onCreate sets the adapter on
 * listView right after setContentView, so findViews must already have assigned listView by then.
 */
package com.peltemex.driver.leftmenu.contacnts;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.SorlListModel;
import com.peltemex.driver.utils.OrderApplyPinyinComparator;
import com.peltemex.driver.utils.PinyinUtils;
import com.peltemex.driver.views.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Picks a phone contact: the phone's contacts sorted by the pinyin initial of their names, with a
 * letter bar to jump. A tap returns the contact as extras "name" and "phone" (RESULT_OK).
 */
public class ContactsActicity extends BaseFragmentActivity {

    /**
     * Holds the sorted list. The adapter gets the same list object, not a copy.
     */
    private final SorlListModel sorlListModel = new SorlListModel();
    private ListView listView;
    private ContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setHeaderTitle("选择联系人");
        enableBack(true);
        sorlListModel.setmSortList(loadContacts());
        adapter = new ContactsAdapter(sorlListModel.getmSortList());
        listView.setAdapter(adapter);
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView = (ListView) findViewById(R.id.lv_contacts);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar_contacts);
        sideBar.setTextView((TextView) findViewById(R.id.tv_contacts_dialog));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter touch can come before onCreate has made the adapter, so the null check
                // maps that case to -1. A letter that no contact starts with also gives -1, and
                // then the list stays where it is.
                int position = adapter == null ? -1 : adapter.getPositionForLetters(s);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the clicked position indexes straight into the
                // adapter's list.
                SortModel model = adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("name", model.getName());
                data.putExtra("phone", model.getPhone());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The phone's contacts with a number, sorted by initial ("#" last).
     */
    private List<SortModel> loadContacts() {
        List<SortModel> list = new ArrayList<>();
        // There is no selection and no sort order, so every phone row comes back. A contact with
        // two numbers becomes two items with the same name. The cursor can be null, and then the
        // list is simply empty.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indexes 0 and 1 follow the order of the projection above: display name
                    // first, number second.
                    String name = cursor.getString(0);
                    String phone = cursor.getString(1);
                    // Rows without a number are skipped. A blank name falls back to the raw
                    // number, so a nameless "138 0000-1111" shows that text as its name and
                    // "13800001111" as its phone.
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }
                    SortModel model = new SortModel();
                    model.setName(TextUtils.isEmpty(name) ? phone : name);
                    // Spaces and dashes the contacts app keeps in numbers are dropped.
                    model.setPhone(phone.replaceAll("[\\s-]", ""));
                    // The initial comes from the display name, which for a nameless row is the
                    // unstripped number.
                    model.setLetters(initialOf(model.getName()));
                    list.add(model);
                }
            } finally {
                cursor.close();
            }
        }
        // The header in getView and the jump in getPositionForLetters both assume that equal
        // initials sit next to each other after this sort.
        Collections.sort(list, new OrderApplyPinyinComparator());
        return list;
    }

    /**
     * The initial is the first character of the name's pinyin, upper-cased with Locale.ROOT so the
     * device language can't change the mapping. Pinyin "zhang san" gives "Z". Empty pinyin, or
     * pinyin starting with a digit or symbol, gives "#".
     */
    private static String initialOf(String name) {
        String pinyin = PinyinUtils.getPingYin(name);
        if (!TextUtils.isEmpty(pinyin)) {
            String first = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            if (first.matches("[A-Z]")) {
                return first;
            }
        }
        return "#";
    }

    /**
     * Adapter over the sorted contacts. It also finds where each initial's section starts.
     */
    private class ContactsAdapter extends BaseAdapter {

        private final List<SortModel> list;

        ContactsAdapter(List<SortModel> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public SortModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Position of the first contact with this initial, or -1.
         */
        int getPositionForLetters(String letters) {
            // The scan returns the first match. Because the list is sorted, that is the head of
            // the letter's section.
            for (int i = 0; i < list.size(); i++) {
                if (letters.equals(list.get(i).getLetters())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the visibility and texts of its last use, so all three
            // TextViews are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(ContactsActicity.this).inflate(R.layout.item_contact, parent, false);
            }
            SortModel model = list.get(position);
            TextView letter = (TextView) convertView.findViewById(R.id.tv_contact_letter);
            // The initial heads the first contact of each letter.
            boolean first = position == 0 || !model.getLetters().equals(list.get(position - 1).getLetters());
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            letter.setText(model.getLetters());
            ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(model.getName());
            ((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(model.getPhone());
            return convertView;
        }
    }
}

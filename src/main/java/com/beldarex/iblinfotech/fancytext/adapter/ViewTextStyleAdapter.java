/*
 * Builds the rows of a list that previews one user text in many styles, and the rendering depends
 * on type. Type 1 maps each letter through a per-row alphabet from Globle.nameStyle, type 2 drops
 * the text into a template from Globle.decorative, and type 3 prints the text above an entry of
 * the ascii array. getCount takes the row count from font, so each array read by position must be
 * at least as long. setName swaps the text or type and refreshes every row.
 */
package com.beldarex.iblinfotech.fancytext.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.util.Globle;

public class ViewTextStyleAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    Context context;
    private String[] font;
    String text;
    int type;
    private String[] ascii;

    /**
     * font sets the row count and the getItem value, while ascii is read only when type is 3.
     */
    public ViewTextStyleAdapter(Context context, String[] font, String[] ascii, String name, int type) {
        this.context = context;
        this.font = font;
        this.ascii = ascii;
        this.type = type;
        this.text = name;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return font.length;
    }

    @Override
    public Object getItem(int position) {
        return font[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged makes getView run again for the visible rows, so one adapter can switch
     * between the three renderings without being rebuilt.
     */
    public void setName(String name, int type) {
        this.text = name;
        this.type = type;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        ViewHolderAscii viewHolderAscii = null;
        View itemView = convertView;

        // Types 1 and 2 share the plain row layout and holder, and type 3 uses the ascii layout.
        // For these types a new row is inflated on each call.
        if (type == 1) {
            viewHolder = new ViewHolder();
            itemView = inflater.inflate(R.layout.text_view_raw, null);
            viewHolder.textView = (TextView) itemView.findViewById(R.id.textView);
            viewHolder.cardView = (CardView) itemView.findViewById(R.id.cardView);
            itemView.setTag(viewHolder);
        } else if (type == 2) {
            viewHolder = new ViewHolder();
            itemView = inflater.inflate(R.layout.text_view_raw, null);
            viewHolder.textView = (TextView) itemView.findViewById(R.id.textView);
            viewHolder.cardView = (CardView) itemView.findViewById(R.id.cardView);
            itemView.setTag(viewHolder);
        } else if (type == 3) {
            viewHolderAscii = new ViewHolderAscii();
            itemView = inflater.inflate(R.layout.text_view_raw_asci, null);
            viewHolderAscii.textView = (TextView) itemView.findViewById(R.id.textView);
            viewHolderAscii.cardView = (CardView) itemView.findViewById(R.id.cardView);
            itemView.setTag(viewHolderAscii);
        }

        if (type == 1) {

            // Lowercasing first lets capitals take the styled form too: "Ab" becomes style[0]
            // followed by style[1].
            char[] paste = text.toLowerCase().toCharArray();
            viewHolder.textView.setText(StyleMaker(paste, Globle.nameStyle[position]));
        } else if (type == 2) {

            // Each template carries the placeholder "abc", and every occurrence is replaced; with
            // text "Tom", a template "*abc*" yields "*Tom*".
            viewHolder.textView.setText(Globle.decorative[position].replace("abc", text));
        } else if (type == 3) {

            viewHolderAscii.textView.setText(text + "\n" + ascii[position]);

        }

        return itemView;
    }

    // Replaces each letter a-z with the matching entry of the style; other characters are kept.
    private String StyleMaker(char[] paste, String[] style) {
        // The style array needs 26 entries, indexed by letter minus 'a', so "a1" gives style[0]
        // and then "1".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < paste.length; ++i) {
            if (paste[i] - 'a' >= 0 && paste[i] - 'a' <= 25) {
                buffer.append(style[paste[i] - 'a']);
            } else {
                buffer.append(paste[i]);
            }
        }

        return buffer.toString();
    }

    private static class ViewHolder {
        private TextView textView;
        private CardView cardView;
    }

    private static class ViewHolderAscii {
        private TextView textView;
        private CardView cardView;
    }
}

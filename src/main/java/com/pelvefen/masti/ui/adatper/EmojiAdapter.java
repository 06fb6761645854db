/*
 * Shows a list of emoji strings in a RecyclerView, one text cell per entry, and reports the emoji
 * of a tapped cell to the listener given at construction. setEmojis replaces the whole list and
 * redraws every row; binding reads entries by position from that list.
 */
package com.pelvefen.masti.ui.adatper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.entity.ItemEmojiList;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {
    /**
     * Holds its own list: setEmojis copies the entries in, so later changes to the caller's list
     * are not seen until setEmojis is called again.
     */
    private ArrayList<ItemEmojiList> emojis = new ArrayList<>();
    private OnEmojiClickListener listener;

    public void bindData(EmojiViewHolder holder, int position) {
        final ItemEmojiList item = emojis.get(position);
        // A null entry leaves the holder as it was, so a recycled row keeps the text and click
        // handler of its previous entry.
        if (item == null) {
            return;
        }
        holder.emojiText.setText(item.emoji);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps are ignored.
                if (listener != null) {
                    listener.onEmojiSelected(item.emoji);
                }
            }
        });
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.o0000oOO, parent , false);
        return new EmojiViewHolder(view);
    }
    public void setEmojis(List<ItemEmojiList> entityList) {
        emojis.clear();
        emojis.addAll(entityList);
        // With no diffing, every visible row is rebound after each replacement.
        notifyDataSetChanged();
    }

    public EmojiAdapter(OnEmojiClickListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only EmojiViewHolder instances.
        bindData((EmojiViewHolder) holder, position);
    }


    static class EmojiViewHolder extends RecyclerView.ViewHolder {
        private TextView emojiText;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.o00O00Oo);
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiSelected(String emoji);
    }
}

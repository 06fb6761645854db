/*
 * Shows an expandable list of countries, each with a header row (flag, name, arrow) and a group of
 * language radio buttons that appears when the country is open. setCountries copies the list and
 * fills selectedMap with one checked flag per language and country pair. While doing so it calls
 * the listener with position 0 for each pair it marks as chosen. Tapping a language clears every
 * flag, sets the tapped pair, redraws the whole list and reports the choice with that country's
 * position. Tapping a header flips the country's open flag and redraws only that row.
 */
package com.pelvefen.masti.ui.adatper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageChooseApi;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageCountry;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageInfo;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.locale.LocaleContextWrapper;
import resources.Drawables;

public class LanguageChooseAdapter extends RecyclerView.Adapter {

    /**
     * Created on the first onCreateViewHolder call from the parent's context, then reused for
     * every later row.
     */
    private LayoutInflater inflater;

    private List<LanguageCountry> countries;
    /**
     * Keyed by language type followed by country code, so type "en" under code "GB" gives "enGB";
     * bindCountry reads these keys, so every pair shown must have an entry.
     */
    private HashMap<String, Boolean> selectedMap;
    private OnLanguageSelectedListener listener;

    public LanguageChooseAdapter(OnLanguageSelectedListener listener) {
        this.countries = new ArrayList<>();
        this.selectedMap = new HashMap<>();
        this.listener = listener;
    }

    /**
     * The selection is recomputed before notifying, so that every key exists by the time
     * bindCountry looks it up.
     */
    public void setCountries(List<LanguageCountry> countries) {
        this.countries.clear();
        this.countries.addAll(countries);

        refreshSelectionState();
        notifyDataSetChanged();
    }


    /**
     * Keeps every key but sets it to false, so later lookups still find an entry; it does not
     * redraw, and onLanguageClicked calls notifyDataSetChanged itself afterwards.
     */
    public void clearSelection() {
        Set<String> keys = this.selectedMap.keySet();
        for (String key : keys) {
            selectedMap.put(key, false);
        }
    }

    /**
     * Decides the initial check state of every pair: pairs under a closed country are unchecked.
     * Under an open country, a pair is checked when the system language contains its type. If that
     * test fails, the pair is checked when its type equals the saved preference, which defaults to
     * "en". Each checked pair fires the listener with position 0, so several matches mean several
     * calls, in list order.
     */
    private void refreshSelectionState() {
        for (LanguageCountry countryInfo : countries) {
            List<LanguageInfo> infoList = countryInfo.getLanguageInfos();
            for (LanguageInfo languageInfo : infoList) {
                if (countryInfo.isOpen()!=true){
                    this.selectedMap.put(languageInfo.getLanguageType()+countryInfo.countryCode, false);
                    continue;
                }
                // A substring test, so a system language of "pt-BR" matches the type "pt".
                if (!TextUtils.isEmpty(LocaleContextWrapper.systemLanguage) && languageInfo != null && !TextUtils.isEmpty(languageInfo.getLanguageType()) && LocaleContextWrapper.systemLanguage.contains(languageInfo.getLanguageType())) {
                    // An exact "ar" system language only counts for a country whose MCC equals the
                    // device's MCC; for any other country the pair is left unchecked.
                    if ("ar".equals(LocaleContextWrapper.systemLanguage) && !CommonUtils.getMccCode().equals(countryInfo.getMcc())){
                        this.selectedMap.put(languageInfo.getLanguageType()+countryInfo.countryCode, false);
                        continue;
                    }
                    if (this.listener != null) {
                        this.listener.onLanguageSelected(languageInfo,countryInfo.getCountry(),countryInfo.countryCode,countryInfo.getMcc(),0);
                    }
                    this.selectedMap.put(languageInfo.getLanguageType()+countryInfo.countryCode, true);
                }else {
                    if (languageInfo.getLanguageType().equals(GeneralPreference.getSelectLanguage("en"))){
                        this.selectedMap.put(languageInfo.getLanguageType()+countryInfo.countryCode, true);
                        if (this.listener != null) {
                            this.listener.onLanguageSelected(languageInfo,countryInfo.getCountry(),countryInfo.countryCode,countryInfo.getMcc(),0);
                        }
                    }else {
                        this.selectedMap.put(languageInfo.getLanguageType()+countryInfo.countryCode, false);
                    }
                }

            }
        }
    }

    /**
     * Returns early, leaving the holder as it was, when the position is past the end of the list
     * or its entry is null.
     */
    public void bindCountry(LanguageViewHolder holder, int position) {
        if (countries.size() <= position) {
            return; // invalid data
        }

        final LanguageCountry countryInfo = this.countries.get(position);
        if (countryInfo == null) {
            return; // invalid data
        }

        holder.countryNameView.setText(countryInfo.getCountry());
        // The country's national-flag value is used as an index into the CountryDrawable table.
        holder.flagView.setImageResource(LanguageChooseApi.CountryDrawable[countryInfo.getNationalFlag()]);

        if (countryInfo.isOpen()) {
            // countryInfo is open
            holder.detailView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(Drawables.ic_arrow_expanded);
        } else {
            holder.detailView.setVisibility(View.GONE);
            holder.arrowView.setImageResource(Drawables.ic_arrow_collapsed);
        }

        // Hide the divider of the last item and of open items.
        if (position != this.getItemCount() - 1 && !countryInfo.isOpen()) {
            // The divider shows only on closed rows that are not last; with 5 countries, row 4
            // never shows it.
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Rebuilt on every bind so the buttons follow the current languages and selection.
        {
            // Every bind clears the group first, because a recycled holder still carries the
            // buttons of the country it showed before.
            holder.languageGroup.setTag(position);
            holder.languageGroup.removeAllViews();

            int marginHorizontal = DensityUtils.dpToPx(holder.itemView.getContext(), 17.0F);
            int minHeight = DensityUtils.dpToPx(holder.itemView.getContext(), 48.0F);

            for (LanguageInfo language : countryInfo.getLanguageInfos()) {
                // Add language radio button
                RadioButton languageView = new RadioButton(holder.itemView.getContext());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                layoutParams.height = minHeight;
                layoutParams.setMarginStart(marginHorizontal);
                layoutParams.setMarginEnd(marginHorizontal);
                languageView.setLayoutParams(layoutParams);

                languageView.setText(language.getLocalLang());
                languageView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                languageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // The lambda captures this row's language, country and position, so a tap reports
                // those values.
                languageView.setOnClickListener(v -> onLanguageClicked(language,countryInfo, position, v));
                holder.languageGroup.addView(languageView);
                // Unboxes the flag stored under the same type-plus-code key built in
                // refreshSelectionState.
                boolean defalutStatus = selectedMap.get(language.getLanguageType() + countryInfo.countryCode);
                languageView.setChecked(defalutStatus);
            }
        }

        holder.headerView.setOnClickListener(v -> onCountryToggled(countryInfo, position, v));
    }

    /**
     * A single choice across the whole list: all flags are cleared, only one is set, and a full
     * redraw unchecks buttons in other countries' rows.
     */
    private void onLanguageClicked(LanguageInfo language,LanguageCountry countryInfo, int position, View view) {
        this.clearSelection();
        this.selectedMap.put(language.getLanguageType()+countryInfo.countryCode, true);
        notifyDataSetChanged();

        if (this.listener != null) {
            this.listener.onLanguageSelected(language,countryInfo.getCountry(),countryInfo.countryCode,countryInfo.getMcc(), position);
        }
    }

    /**
     * The open flag lives on the country object itself, so it survives rebinding and is read back
     * by bindCountry and refreshSelectionState.
     */
    private void onCountryToggled(LanguageCountry countryInfo, int position, View view) {
        countryInfo.setOpen(!countryInfo.isOpen());
        this.notifyItemChanged(position);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }

        // Inflated without a parent, so the root layout parameters of the item layout are not
        // applied here.
        final View countryItem = this.inflater.inflate(R.layout.item_language_country, null);
        return new LanguageViewHolder(countryItem);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCountry((LanguageViewHolder) holder, position);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private View detailView;
        private TextView countryNameView;
        private ImageView arrowView;
        private View divider;
        private View headerView;
        private RadioGroup languageGroup;
        private ImageView flagView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.detailView = itemView.findViewById(R.id.language_detail);
            this.countryNameView = itemView.findViewById(R.id.country_name);
            this.arrowView = itemView.findViewById(R.id.country_arrow);
            this.divider = itemView.findViewById(R.id.country_divider);
            this.headerView = itemView.findViewById(R.id.country_header);
            this.languageGroup = itemView.findViewById(R.id.language_group);
            this.flagView = itemView.findViewById(R.id.country_flag);
        }
    }

    /**
     * Besides the language, receives the country's name, code and MCC as they are stored on the
     * country entry.
     */
    public interface OnLanguageSelectedListener {
        /**
         * @param language 选中的语言
         * @param position 国家在列表中的位置，初始化选中时为 0
         */
        void onLanguageSelected(LanguageInfo language,String countryName,String countryCode,String mcc, int position);
    }
}

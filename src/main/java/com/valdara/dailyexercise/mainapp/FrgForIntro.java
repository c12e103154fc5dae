/*
 * Builds one static intro page, picking an image and a string from two parallel arrays with the
 * page index read from the fragment arguments.
 */
package com.valdara.dailyexercise.mainapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valdara.dailyexercise.R;

/**
 * One intro page: picture and line of text for the page index given as "int_data" (0 to 3).
 */
public class FrgForIntro extends Fragment {

    /**
     * Both arrays are indexed by the same page number, so they must keep the same length and
     * order.
     */
    private static final int[] PICTURES = {R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3, R.drawable.intro_4};
    private static final int[] TEXTS = {R.string.intro_text_1, R.string.intro_text_2, R.string.intro_text_3, R.string.intro_text_4};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_for_intro, container, false);
        // Missing arguments or a missing key both give page 0; any value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException in the lines below.
        int page = getArguments() == null ? 0 : getArguments().getInt("int_data", 0);
        ((ImageView) view.findViewById(R.id.ivIntro)).setImageResource(PICTURES[page]);
        ((TextView) view.findViewById(R.id.tvIntro)).setText(TEXTS[page]);
        return view;
    }
}

package com.valdara.dailyexercise.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdara.dailyexercise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ten exercises in a vertical RecyclerView. Each row shows an image and a name taken from
 * two parallel collections at the same adapter position. Tapping a row adds a SingleWorkout screen
 * on the back stack and passes it the row's name and position in a Bundle.
 */
public class ExerciseFragment extends Fragment {


    @BindView(R.id.rec_list)
    RecyclerView rec_list;

    /**
     * Parallel to list_item by index. onBindViewHolder reads images[position] for every row that
     * getItemCount reports, so both must have the same length and order.
     */
    int images[] = {R.drawable.pushup, R.drawable.crunch_leg_up1, R.drawable.crunch1, R.drawable.crunch_cycle1, R.drawable.jumpingjack1, R.drawable.squats1, R.drawable.highknees1, R.drawable.lunge1, R.drawable.bench_dips1, R.drawable.plank1};
    /**
     * Filled by initView, and its size sets the adapter's row count.
     */
    List<String> list_item = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.exercise_fragment, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        rec_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        list_item.add("Push Up");
        list_item.add("Crunches");
        list_item.add("Basic Crunches");
        list_item.add("Bicycle Crunches");
        list_item.add("Jumping Jack");
        list_item.add("Squats");
        list_item.add("Knees");
        list_item.add("Lunges");
        list_item.add("Bench Dips");
        list_item.add("Leg Lift");

        rec_list.setAdapter(new ExerciseAdapter());
    }


    class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row RecyclerView layout
            // params. RecyclerView attaches the row itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.exercise_item_design, parent, false);
            return new ExerciseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, final int position) {
            holder.img_exe.setImageResource(images[position]);
            holder.txt_exename.setText(list_item.get(position));
            // Rebinding a recycled holder replaces this listener, so a row always opens the
            // exercise it currently shows.
            holder.lin_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fragmentManager;
                    FragmentTransaction fragmentTransaction;
                    fragmentManager = getFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    SingleWorkout singleWorkout = new SingleWorkout();
                    Bundle workoutBundle = new Bundle();
                    // SingleWorkout reads these keys from its arguments. For example, the first
                    // row sends "Push Up" and 0.
                    workoutBundle.putString("exe_name", list_item.get(position));
                    workoutBundle.putInt("position", position);
                    singleWorkout.setArguments(workoutBundle);
                    // add keeps this list underneath the new screen, and back pops only
                    // SingleWorkout.
                    fragmentTransaction.add(R.id.frame_full, singleWorkout, "SingleWorkout");
                    fragmentTransaction.addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_item.size();
        }

        /**
         * The constructor binds the three views once for each created row, and onBindViewHolder
         * then reuses them.
         */
        public class ExerciseViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.img_exe)
            ImageView img_exe;
            @BindView(R.id.txt_exename)
            TextView txt_exename;
            @BindView(R.id.lin_row)
            LinearLayout lin_row;

            public ExerciseViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


}

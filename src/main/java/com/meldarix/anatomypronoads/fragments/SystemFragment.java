/*
 * Shows twelve tappable cards and, on a tap, opens the MainSystem activity with the card's
 * zero-based index under the extra "key_system". onCreateView inflates the layout into rootView,
 * and onViewCreated, which the framework calls after it, finds the twelve cards in that view and
 * gives each a click listener. Every listener shares a single Intent, writes its own index into
 * the same extra, starts the activity and then sets the slide transition, so the extra always
 * reflects the card just tapped.
 */
package com.meldarix.anatomypronoads.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldarix.anatomypronoads.R;
import com.meldarix.anatomypronoads.activities.MainSystem;

public class SystemFragment extends Fragment {

    /**
     * Bound in onViewCreated from ids anato1 through anato12; the card numbered N in these names
     * sends index N minus 1.
     */
    private LinearLayout systemCard1, systemCard2, systemCard3, systemCard4, systemCard5, systemCard6,
            systemCard7, systemCard8, systemCard9, systemCard10, systemCard11, systemCard12;
    /**
     * Holds the inflated layout between onCreateView and onViewCreated; the lookups below read
     * from it rather than from the view parameter, which is the same object returned earlier.
     */
    private View rootView;

    /**
     * Inflates with attachToRoot false since the fragment manager inserts the returned view into
     * the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The main_system layout must define all twelve anato ids as LinearLayouts, or the casts
        // fail or the click wiring hits a null.
        rootView = inflater.inflate(R.layout.main_system, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ids reuse the names from the other card screen, but each fragment looks them up in
        // its own inflated layout, so they resolve to this screen's cards.
        systemCard1 = (LinearLayout) rootView.findViewById(R.id.anato1);
        systemCard2 = (LinearLayout) rootView.findViewById(R.id.anato2);
        systemCard3 = (LinearLayout) rootView.findViewById(R.id.anato3);
        systemCard4 = (LinearLayout) rootView.findViewById(R.id.anato4);
        systemCard5 = (LinearLayout) rootView.findViewById(R.id.anato5);
        systemCard6 = (LinearLayout) rootView.findViewById(R.id.anato6);
        systemCard7 = (LinearLayout) rootView.findViewById(R.id.anato7);
        systemCard8 = (LinearLayout) rootView.findViewById(R.id.anato8);
        systemCard9 = (LinearLayout) rootView.findViewById(R.id.anato9);
        systemCard10 = (LinearLayout) rootView.findViewById(R.id.anato10);
        systemCard11 = (LinearLayout) rootView.findViewById(R.id.anato11);
        systemCard12 = (LinearLayout) rootView.findViewById(R.id.anato12);

        // Created once per view creation and captured by all twelve listeners; reusing it is fine
        // because each tap resets "key_system" before the launch.
        final Intent intent = new Intent(getActivity(), MainSystem.class);

        // Indices run from 0 for the first card to 11 for the twelfth, so MainSystem receives
        // values in that range.
        systemCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 0);
                startActivity(intent);
                // Applied straight after startActivity so the slide animations replace the default
                // transition for this launch; getActivity() returns the host because clicks only
                // happen while the view is attached.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 3);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 4);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 5);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 6);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 7);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        // From the ninth card onward the mapping is the same: the ninth card sends 8, and the
        // tenth card below sends 9.
        systemCard9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 8);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 9);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        systemCard11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 10);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        // The last card sends 11, the highest index this screen produces.
        systemCard12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_system", 11);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    /**
     * Declares that this fragment adds nothing to the host's options menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }
}

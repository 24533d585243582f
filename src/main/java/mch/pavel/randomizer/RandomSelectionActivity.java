/*
 * Lets the user build a list of text entries through a dialog and then pick one entry at random,
 * either freely or without repeats. Each entry is a TextView appended both to the layout ll and to
 * listViews in the same order, so a list index also identifies the on-screen row. A pick paints
 * the chosen row's background and copies its text into tvResult. No-repeat mode stores used
 * 1-based positions in history and used views in listViewsGray, and the clear button empties all
 * of these together so they stay aligned.
 */
package mch.pavel.randomizer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class RandomSelectionActivity extends AppCompatActivity {

    final Context context = this;

    FloatingActionButton button_add;

    Button button_choose_element, button_clear_list;

    TextView tvResult, tvList;

    ScrollView scrollView2;

    LinearLayout ll;

    /**
     * 1-based positions (1..listViews.size()) already drawn in no-repeat mode; select() never
     * reads or changes it, so switching modes keeps earlier exclusions until the list is cleared.
     */
    ArrayList<Integer> history = new ArrayList<>();

    /**
     * Entries are only ever appended, so positions stored in history stay valid when more entries
     * are added later.
     */
    final List<TextView> listViews = new ArrayList<>();
    /**
     * Views already picked in no-repeat mode, repainted gray on each later no-repeat pick.
     */
    final List<TextView> listViewsGray = new ArrayList<>();


    CheckBox checknorep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_random_selection);


        button_add = findViewById(R.id.button_add);

        tvResult = findViewById(R.id.tvResult);

        button_clear_list = findViewById(R.id.button_clear_list);

        button_choose_element = findViewById(R.id.button_choose_element);

        scrollView2 = findViewById(R.id.scrollView2);

        ll = findViewById(R.id.ll);

        checknorep = findViewById(R.id.checknorep);



        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.rand_selection);



        AdView adView=findViewById(R.id.adSell);
        AdRequest adRequest =new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        button_choose_element.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is read on every click, so the mode can change between picks
                // without resetting anything.
                if(checknorep.isChecked()){
                    select_2();
                }else{
                    select();
                }

            }
        });

        button_clear_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five are reset together; clearing only the layout would leave stale views in
                // listViews and stale positions in history.
                ll.removeAllViews();
                listViews.clear();
                listViewsGray.clear();
                tvResult.setText("");
                history.clear();
            }
        });

        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                LayoutInflater li = LayoutInflater.from(context);


                View promptsView = li.inflate(R.layout.layout_add, null);

                //Создаем AlertDialog
                AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(context);

                //Настраиваем layout_add.xml для нашего AlertDialog:
                mDialogBuilder.setView(promptsView);

                //Настраиваем отображение поля для ввода текста в открытом диалоге:
                final EditText edt_add = promptsView.findViewById(R.id.edt_add);

                //Настраиваем сообщение в диалоговом окне:
                mDialogBuilder
                        .setCancelable(false)
                        .setTitle(R.string.element)
                        .setPositiveButton(R.string.add,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Only an exactly empty string is rejected; whitespace and
                                        // duplicate texts each become a separate entry with their
                                        // own position.
                                        if(!edt_add.getText().toString().equals("")){

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            // The params are not passed to addView; their gravity
                                            // is only reused for the text alignment below.
                                            params.gravity = Gravity.CENTER_HORIZONTAL;
                                            TextView textView = new TextView(RandomSelectionActivity.this);

                                            textView.setText(edt_add.getText().toString());
                                            textView.setGravity(params.gravity);
                                            textView.setTextSize(30);
                                            textView.setTextColor(getResources().getColor(R.color.gradientStart2));
                                            // Adding to ll and listViews in the same step keeps
                                            // their orders identical.
                                            ll.addView(textView);

                                            listViews.add(textView);



                                        }


                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Because the dialog is not cancelable, this button is the
                                        // way to close it without adding.
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = mDialogBuilder.create();

                alertDialog.show();


            }
        });





    }

    public void select() {

        // With no entries a toast asks the user to add some instead of drawing from an empty
        // range.
        if (listViews.size() != 0) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            animation.setDuration(100);

            // Clears the previous highlight, including gray marks left by no-repeat mode.
            for (TextView tv : listViews) {
                tv.setBackgroundColor(getResources().getColor(R.color.white));
            }

            int x = listViews.size() + 1;

            // x - 1 equals the entry count n, so 1 + random*n lies in [1, n+1), truncates to 1..n,
            // and minus 1 gives an index 0..n-1; for n = 3 and random 0.7, 1 + 2.1 = 3.1 becomes
            // 3, index 2.
            TextView tv = listViews.get((int) (1 + (Math.random() * (x - 1))) - 1);

            tv.setBackgroundColor(getResources().getColor(R.color.bacdynamicTv));
            tvResult.setText(tv.getText());

            tvResult.startAnimation(animation);
        } else {
            Toast.makeText(RandomSelectionActivity.this, R.string.editElements, Toast.LENGTH_SHORT).show();
        }


    }

    public void select_2() {
        if (listViews.size() != 0) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            animation.setDuration(100);

            for (TextView tv : listViews) {
                tv.setBackgroundColor(getResources().getColor(R.color.white));
            }

            int x = listViews.size() + 1;

            // Runs one successful pick; i-- below repeats the draw whenever a used position comes
            // up.
            for (int i = 0; i < 1; i++) {
                // Same range as in select(): intValue truncates dd to a position from 1 to n.
                Double dd = 1 + (Math.random() * (x - 1));

                if (history.contains(dd.intValue())) {
                    i--;

                    // The else branch only adds positions not yet present, so equal sizes mean
                    // every position is used; the break ends retries that could otherwise never
                    // find a free position.
                    if (history.size() == listViews.size()) {
                        Toast.makeText(RandomSelectionActivity.this, R.string.no_elements, Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {


                    // Runs after the white reset above, so earlier picks show gray while only the
                    // new pick gets the highlight colour.
                    if (listViewsGray.size() > 0) {
                        for (TextView text_gray : listViewsGray) {
                            text_gray.setBackgroundColor(getResources().getColor(R.color.gray));
                        }
                    }


                    history.add(dd.intValue());
                    // Converts the 1-based position back to a 0-based list index.
                    TextView tv = listViews.get(dd.intValue() - 1);
                    listViewsGray.add(tv);

                    tv.setBackgroundColor(getResources().getColor(R.color.bacdynamicTv));
                    tvResult.setText(tv.getText());

                    tvResult.startAnimation(animation);
                }


            }

        } else {
            Toast.makeText(RandomSelectionActivity.this, R.string.editElements, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies a fade to the transition that takes place when the screen is left.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

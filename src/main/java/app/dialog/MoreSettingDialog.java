/*
 * Shows a bottom-sheet panel of audio settings: seven effect seek bars, six band seek bars, a
 * five-entry preset spinner and five tab buttons. It keeps their current values in public fields
 * that other code reads through getters. onCreate builds the preset name list, and onCreateDialog
 * inflates the layout and calls bindViews. bindViews looks up every view, loads either defaults or
 * the stored fields, and then attaches listeners. Each seek bar listener copies its bar's progress
 * into the matching value field, the preset listener moves the six band bars, and the reset button
 * puts the bars back to their starting numbers. Closing the sheet or stopping the fragment calls
 * EditActivity's getDialogData before dismissal.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.musicclip.activity.EditActivity;
import com.ralsato.common_ui.selection.SelTextView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanzhan.musicclip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view references and the value fields that mirror them. The view fields are null until
 * bindViews runs from onCreateDialog, so nothing that touches a bar, button or the spinner may run
 * before the dialog is built.
 */
public class MoreSettingDialog extends BottomSheetDialogFragment {

    /**
     * The layout inflated in onCreateDialog. Every findViewById in bindViews searches it, so it
     * must be assigned before bindViews is called.
     */
    public View dialogView;
    public ImageView closeButton;
    /**
     * Declared as a SelTextView, but this class only sets its click listener, which it does
     * through the plain View interface.
     */
    public SelTextView resetButton;

    /**
     * tabButton1 to tabButton5 are restyled together by updateTabStyles, which highlights the one
     * whose position equals tabIndex.
     */
    public TextView tabButton1;

    public TextView tabButton2;

    public TextView tabButton3;

    public TextView tabButton4;

    public TextView tabButton5;
    /**
     * Effect bars whose listeners copy progress into effectMixValue through bassValue. Their
     * starting progress is 50, except echoBar and lowerPitchBar, which start at 0.
     */
    public SeekBar effectMixBar, tempoBar, pitchBar, echoBar, lowerPitchBar, upperPitchBar, bassBar;
    /**
     * Band bars mirrored into band1Value to band6Value. 12 is the value every band takes in the
     * defaults, on reset and in the None preset.
     */
    public SeekBar band1Bar, band2Bar, band3Bar, band4Bar, band5Bar, band6Bar;

    /**
     * Its adapter is backed by presetNames, so a selected position is also an index into that
     * list.
     */
    public Spinner presetSpinner;
    public Dialog dialog;

    /**
     * Holds the latest instance. onCreate overwrites it each time it runs, and nothing in this class
     * clears it.
     */
    public static MoreSettingDialog instance;
    /**
     * Boxed mirrors of the bar progress values. They stay null until setDefaultValues runs or a
     * bar's listener fires. restoreValues unboxes them, so each one must be non-null before that
     * branch is taken.
     */
    public Integer effectMixValue,tempoValue,pitchValue,echoValue,lowerPitchValue,upperPitchValue,bassValue,band1Value,band2Value,band3Value,
            band4Value,band5Value,band6Value;

    /**
     * Position 0 to 4 of the highlighted tab. updateTabStyles switches on it, which unboxes it, so
     * it must be set before that call. A value outside 0 to 4 matches no case and leaves every
     * tab's style unchanged.
     */
    public Integer tabIndex;
    /**
     * The four texts are always written together. They are all "0" in the defaults, on reset, on
     * restore and for presets 0 and 1. Presets 2, 3 and 4 give signed strings such as "+3" or
     * "-1".
     */
    public String presetTextA,presetTextB,presetTextC,presetTextD;


    /**
     * Written only by PresetSpinnerListener and never by setDefaultValues, so it stays null until
     * a selection is delivered. restoreValues passes it to setSelection and therefore needs it
     * set.
     */
    public Integer presetIndex;
    /**
     * Backing list of the spinner adapter. It is filled in onCreate and cleared in onStop.
     */
    public List<String> presetNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to take effect before the dialog is created, and onCreate runs ahead of
        // onCreateDialog, so the BottomSheetDialog style applies to the sheet built there.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        instance = this;
        // The add order fixes the spinner positions: 0 None, 1 ExtraBass, 2 PerfectVocals, 3
        // Onsite, 4 Popular. PresetSpinnerListener's cases depend on it, so reorder both together.
        // The list is only appended to here and is emptied in onStop.
        presetNames.add(getResources().getString(R.string.None));
        presetNames.add(getResources().getString(R.string.ExtraBass));
        presetNames.add(getResources().getString(R.string.PerfectVocals));
        presetNames.add(getResources().getString(R.string.Onsite));
        presetNames.add(getResources().getString(R.string.Popular));
        // The names are read through getResources before super.onCreate. That works because a
        // fragment is already attached to its host when onCreate is called.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates. The sheet's content is put on the dialog in onCreateDialog instead of
        // being returned from here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the bottom-sheet dialog with the style chosen in onCreate; this
        // method then supplies its content.
        dialog = super.onCreateDialog(savedInstanceState);
        // Inflated without a parent view; setContentView then places it inside the sheet.
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_moresetting_dialog, null);
        dialog.setContentView(dialogView);


        // bindViews needs dialogView set, so it runs after inflation and before the dialog is
        // returned. In the default branch it also fills the value fields.
        bindViews();
        return dialog;
    }
    /**
     * Chooses the branch in bindViews: true loads the defaults, false restores the stored fields.
     * A new instance, such as one the fragment manager recreates, starts with the defaults.
     */
    public boolean isRestored=true;
    /**
     * Runs once for each created dialog, and the order of its steps matters. Views are found
     * first, then the spinner adapter is set. Values are loaded while no seek bar listener is
     * attached yet, then the tabs are styled. Only then are the listeners attached, so loading
     * values never goes through the setters.
     */
    public final void bindViews() {
        tabButton1 = dialogView.findViewById(R.id.tv_1);
        tabButton2 = dialogView.findViewById(R.id.tv_2);
        tabButton3 = dialogView.findViewById(R.id.tv_3);
        tabButton4 = dialogView.findViewById(R.id.tv_4);
        tabButton5 = dialogView.findViewById(R.id.tv_5);
        effectMixBar = dialogView.findViewById(R.id.sb_hunxiang);
        tempoBar = dialogView.findViewById(R.id.sb_jiepai);
        pitchBar = dialogView.findViewById(R.id.sb_yindiao);
        echoBar = dialogView.findViewById(R.id.sb_yanchi);
        lowerPitchBar = dialogView.findViewById(R.id.sb_poyin);
        upperPitchBar = dialogView.findViewById(R.id.sb_gaopin);
        bassBar = dialogView.findViewById(R.id.sb_dipin);
        presetSpinner = dialogView.findViewById(R.id.sp_junheng);
        band1Bar = dialogView.findViewById(R.id.sb_num1);
        band2Bar = dialogView.findViewById(R.id.sb_num2);
        band3Bar = dialogView.findViewById(R.id.sb_num3);
        band4Bar = dialogView.findViewById(R.id.sb_num4);
        band5Bar = dialogView.findViewById(R.id.sb_num5);
        band6Bar = dialogView.findViewById(R.id.sb_num6);
        closeButton = dialogView.findViewById(R.id.iv_close);
        resetButton = dialogView.findViewById(R.id.reset);


        // 配置预设下拉列表
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),R.layout.item_select,presetNames);
        // The adapter uses presetNames itself, so the order of the adds in onCreate is the order
        // of the spinner positions.
        presetSpinner.setAdapter(adapter);
        // Position 0 is selected before PresetSpinnerListener is attached further down in this
        // method.
        presetSpinner.setSelection(0);
        // The drop-down offset is given in pixels.
        presetSpinner.setDropDownVerticalOffset(100);
        if (isRestored) {
            setDefaultValues();

        }else {
            restoreValues();
        }
        // Runs after the branch because setDefaultValues is where tabIndex is first assigned. On
        // the restore path tabIndex must already hold a number from 0 to 4.
        updateTabStyles();
        // Attached after the initial setSelection(0). Later selections, including the one made by
        // reset, reach the band bars through this listener.
        presetSpinner.setOnItemSelectedListener(new PresetSpinnerListener());


        // Reset uses the same bar numbers as setDefaultValues but does not write the value fields
        // itself. The seek bar listeners are attached by the time the button can be clicked, so
        // each bar whose progress changes updates its field. A bar already at its default keeps a
        // field that already holds that number. For example, band3Bar at 18 set to 12 calls
        // setBand3Value(12).
        resetButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabIndex is set before updateTabStyles at the end of this handler, so the first
                // tab is highlighted again.
                tabIndex=0;
                effectMixBar.setProgress(50);
                tempoBar.setProgress(50);
                pitchBar.setProgress(50);
                echoBar.setProgress(0);
                lowerPitchBar.setProgress(0);
                upperPitchBar.setProgress(50);
                bassBar.setProgress(50);
                band1Bar.setProgress(12);
                band2Bar.setProgress(12);
                band3Bar.setProgress(12);
                band4Bar.setProgress(12);
                band5Bar.setProgress(12);
                band6Bar.setProgress(12);
                presetTextA="0";
                presetTextB="0";
                presetTextC="0";
                presetTextD="0";
                // If a preset other than None was selected, this change reaches
                // PresetSpinnerListener, which writes presetIndex 0 and sets the band bars to 12
                // again.
                presetSpinner.setSelection(0);
                updateTabStyles();

            }
        });


        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through this class's dismiss override, so getDialogData runs on close.
                MoreSettingDialog.this.dismiss();
            }
        });
        // Each tab button stores its position, 0 to 4, in tabIndex and restyles all five. Only
        // updateTabStyles and getTabIndex read that value.
        tabButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabIndex=0;
                updateTabStyles();
            }
        });
        tabButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabIndex=1;
                updateTabStyles();
            }
        });
        tabButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabIndex=2;
                updateTabStyles();
            }
        });
        tabButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabIndex=3;
                updateTabStyles();
            }
        });
        tabButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabIndex=4;
                updateTabStyles();
            }
        });
        // onProgressChanged runs for drags and also for setProgress calls made in code; fromUser
        // is ignored. That is how presets and reset update the value fields. Each listener logs
        // the new value at error level. The tags are moresetting1 to moresetting7 for the effect
        // bars and moresetting9 to moresetting14 for the band bars.
        effectMixBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

             setEffectMixValue(progress);

                Log.e("moresetting1", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tempoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

           setTempoValue(progress);

                Log.e("moresetting2", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        pitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

              setPitchValue(progress);


                Log.e("moresetting3", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        echoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

               setEchoValue(progress);


                Log.e("moresetting4", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        lowerPitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

              setLowerPitchValue(progress);

                Log.e("moresetting5", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        upperPitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

             setUpperPitchValue(progress);

                Log.e("moresetting6", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bassBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

              setBassValue(progress);


                Log.e("moresetting7", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The six band listeners follow the same pattern. Their fields are the ones that
        // PresetSpinnerListener changes indirectly when it moves the band bars.
        band1Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

              setBand1Value(progress);


                Log.e("moresetting9", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        band2Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

             setBand2Value(progress);


                Log.e("moresetting10", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        band3Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

             setBand3Value(progress);

                Log.e("moresetting11", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        band4Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            setBand4Value(progress);

                Log.e("moresetting12", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        band5Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

             setBand5Value(progress);


                Log.e("moresetting13", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        band6Bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

             setBand6Value(progress);

                Log.e("moresetting14", String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }

    /**
     * Gives the tab at tabIndex the shape_sheet_moresettingbtn_bg background with black text, and
     * the other four the bg2 background with white text. Each case sets all five buttons, so the
     * result depends only on tabIndex and not on the previous styling. For example, tabIndex 2
     * highlights tabButton3 alone.
     */
    public final void updateTabStyles() {
        switch (tabIndex) {
            case 0:
                tabButton1.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg);
                tabButton1.setTextColor(Color.BLACK);
                tabButton2.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton2.setTextColor(Color.WHITE);
                tabButton3.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton3.setTextColor(Color.WHITE);
                tabButton4.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton4.setTextColor(Color.WHITE);
                tabButton5.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton5.setTextColor(Color.WHITE);
                break;
            case 1:
                tabButton1.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton1.setTextColor(Color.WHITE);
                tabButton2.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg);
                tabButton2.setTextColor(Color.BLACK);
                tabButton3.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton3.setTextColor(Color.WHITE);
                tabButton4.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton4.setTextColor(Color.WHITE);
                tabButton5.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton5.setTextColor(Color.WHITE);
                break;
            case 2:
                tabButton1.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton1.setTextColor(Color.WHITE);
                tabButton2.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton2.setTextColor(Color.WHITE);
                tabButton3.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg);
                tabButton3.setTextColor(Color.BLACK);
                tabButton4.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton4.setTextColor(Color.WHITE);
                tabButton5.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton5.setTextColor(Color.WHITE);
                break;
            case 3:
                tabButton1.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton1.setTextColor(Color.WHITE);
                tabButton2.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton2.setTextColor(Color.WHITE);
                tabButton3.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton3.setTextColor(Color.WHITE);
                tabButton4.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg);
                tabButton4.setTextColor(Color.BLACK);
                tabButton5.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton5.setTextColor(Color.WHITE);
                break;
            case 4:
                tabButton1.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton1.setTextColor(Color.WHITE);
                tabButton2.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton2.setTextColor(Color.WHITE);
                tabButton3.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton3.setTextColor(Color.WHITE);
                tabButton4.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg2);
                tabButton4.setTextColor(Color.WHITE);
                tabButton5.setBackgroundResource(R.drawable.shape_sheet_moresettingbtn_bg);
                tabButton5.setTextColor(Color.BLACK);
                break;
        }
    }




    /**
     * Positions follow the presetNames order built in onCreate. Each case writes presetIndex, all six
     * band bars and the four preset texts. Because the band listeners are attached by the time a
     * selection arrives, the band value fields follow the bars.
     */
    public class PresetSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // 根据选择更新预设
            switch (position) {
                // A position outside 0 to 4 matches no case and changes nothing. Cases 0 and 1
                // both leave the four texts at "0".
                case 0:
                    presetIndex=0;
                    band1Bar.setProgress(12);
                    band2Bar.setProgress(12);
                    band3Bar.setProgress(12);
                    band4Bar.setProgress(12);
                    band5Bar.setProgress(12);
                    band6Bar.setProgress(12);
                    presetTextA="0";
                    presetTextB="0";
                    presetTextC="0";
                    presetTextD="0";
                    break;
                case 1:
                    presetIndex=1;
                    band1Bar.setProgress(18);
                    band2Bar.setProgress(17);
                    band3Bar.setProgress(20);
                    band4Bar.setProgress(14);
                    band5Bar.setProgress(14);
                    band6Bar.setProgress(12);
                    presetTextA="0";
                    presetTextB="0";
                    presetTextC="0";
                    presetTextD="0";
                    break;
                // From this case on, the four texts are no longer all "0". They are fixed strings
                // set alongside the bars, not values derived from the bar numbers.
                case 2:
                    presetIndex=2;
                    band1Bar.setProgress(10);
                    band2Bar.setProgress(10);
                    band3Bar.setProgress(9);
                    band4Bar.setProgress(12);
                    band5Bar.setProgress(13);
                    band6Bar.setProgress(16);
                    presetTextA="+3";
                    presetTextB="+2";
                    presetTextC="-1";
                    presetTextD="-1";
                    break;
                case 3:
                    presetIndex=3;
                    band1Bar.setProgress(17);
                    band2Bar.setProgress(17);
                    band3Bar.setProgress(18);
                    band4Bar.setProgress(12);
                    band5Bar.setProgress(11);
                    band6Bar.setProgress(12);
                    presetTextA="+3";
                    presetTextB="+4";
                    presetTextC="+6";
                    presetTextD="+5";
                    break;
                case 4:
                    presetIndex=4;
                    band1Bar.setProgress(11);
                    band2Bar.setProgress(12);
                    band3Bar.setProgress(12);
                    band4Bar.setProgress(13);
                    band5Bar.setProgress(16);
                    band6Bar.setProgress(15);
                    presetTextA="+1";
                    presetTextB="+4";
                    presetTextC="-1";
                    presetTextD="+1";
                    break;
            }
        }

        /**
         * An empty selection leaves presetIndex, the bars and the texts as they were.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // 不需要实现
        }
    }


    /**
     * Called from bindViews while no seek bar listener is attached, so setting a bar does not
     * reach its setter. That is why the second block writes the value fields directly, using the
     * same numbers as the bars. Changing a default means changing both blocks and the reset
     * handler in bindViews.
     */
    public void setDefaultValues() {
        // 设置滑块值
       effectMixBar.setProgress(50);
        tempoBar.setProgress(50);
        pitchBar.setProgress(50);
        echoBar.setProgress(0);
        lowerPitchBar.setProgress(0);
        upperPitchBar.setProgress(50);
        bassBar.setProgress(50);
        band1Bar.setProgress(12);
        band2Bar.setProgress(12);
        band3Bar.setProgress(12);
        band4Bar.setProgress(12);
        band5Bar.setProgress(12);
        band6Bar.setProgress(12);
        presetTextA="0";
        presetTextB="0";
        presetTextC="0";
        presetTextD="0";
        // presetIndex is not assigned here. It is written only once the spinner listener receives
        // a selection.
        presetSpinner.setSelection(0);

       // Must match the setProgress numbers above one for one; for example, echoBar gets 0 and
       // echoValue gets 0.
       effectMixValue=50;
        tempoValue=50;
        pitchValue=50;
        echoValue=0;
        lowerPitchValue=0;
        upperPitchValue=50;
        bassValue=50;
        band1Value=12;
        band2Value=12;
        band3Value=12;
        band4Value=12;
        band5Value=12;
        band6Value=12;
        // Assigned here so that updateTabStyles, which bindViews calls next, has a value to switch
        // on.
        tabIndex=0;


    }

    /**
     * Pushes the stored fields back into the controls while no seek bar listener is attached, so
     * the fields themselves are left unchanged. Each setProgress and setSelection unboxes an
     * Integer, so every value field and presetIndex must be non-null. tabIndex must be non-null
     * too, for the updateTabStyles call that follows in bindViews.
     */
    public void restoreValues() {
        // 恢复滑块等控件的值
        effectMixBar.setProgress(effectMixValue);
        tempoBar.setProgress(tempoValue);
        pitchBar.setProgress(pitchValue);
        echoBar.setProgress(echoValue);
        lowerPitchBar.setProgress(lowerPitchValue);
        upperPitchBar.setProgress(upperPitchValue);
        bassBar.setProgress(bassValue);
        presetSpinner.setSelection(presetIndex);
        band1Bar.setProgress(band1Value);
        band2Bar.setProgress(band2Value);
        band3Bar.setProgress(band3Value);
        band4Bar.setProgress(band4Value);
        band5Bar.setProgress(band5Value);
        band6Bar.setProgress(band6Value);
        // The texts are set to "0" whatever presetIndex holds, so a restored preset such as 3
        // shows the band numbers of that preset but not its texts.
        presetTextA="0";
        presetTextB="0";
        presetTextC="0";
        presetTextD="0";



    }


    /**
     * The setters are called from the seek bar listeners with the new progress. Each one only
     * stores the value.
     */
    public  void setEffectMixValue(Integer value) {
        this.effectMixValue = value;
    }

    public  void setTempoValue(Integer value) {
        this.tempoValue = value;
    }

    public  void setPitchValue(Integer value) {
        this.pitchValue = value;
    }

    public  void setEchoValue(Integer value) {
        this.echoValue = value;
    }

    public  void setLowerPitchValue(Integer value) {
        this.lowerPitchValue = value;
    }

    public  void setUpperPitchValue(Integer value) {
        this.upperPitchValue = value;
    }

    public  void setBassValue(Integer value) {
        this.bassValue = value;
    }

    public  void setBand1Value(Integer value) {
        this.band1Value = value;
    }

    public  void setBand2Value(Integer value) {
        this.band2Value = value;
    }

    public  void setBand3Value(Integer value) {
        this.band3Value = value;
    }

    public  void setBand4Value(Integer value) {
        this.band4Value = value;
    }

    public  void setBand5Value(Integer value) {
        this.band5Value = value;
    }

    public  void setBand6Value(Integer value) {
        this.band6Value = value;
    }

    /**
     * The preset text getters return what the last default load, reset, restore or preset
     * selection wrote. They return null before the first of those.
     */
    public String getPresetTextA() {
        return presetTextA;
    }

    public String getPresetTextB() {
        return presetTextB;
    }

    public String getPresetTextC() {
        return presetTextC;
    }

    public String getPresetTextD() {
        return presetTextD;
    }

    /**
     * These getters return boxed Integers, which are null until setDefaultValues or a listener has
     * set them. A caller that unboxes the result must run after bindViews.
     */
    public Integer getEffectMixValue() {
        return effectMixValue;
    }

    public Integer getTempoValue() {
        return tempoValue;
    }

    public Integer getPitchValue() {
        return pitchValue;
    }

    public Integer getEchoValue() {
        return echoValue;
    }

    public Integer getLowerPitchValue() {
        return lowerPitchValue;
    }

    public Integer getUpperPitchValue() {
        return upperPitchValue;
    }

    public Integer getBassValue() {
        return bassValue;
    }

    public Integer getBand1Value() {
        return band1Value;
    }

    public Integer getBand2Value() {
        return band2Value;
    }

    public Integer getBand3Value() {
        return band3Value;
    }

    public Integer getBand4Value() {
        return band4Value;
    }

    public Integer getBand5Value() {
        return band5Value;
    }

    public Integer getBand6Value() {
        return band6Value;
    }

    /**
     * Returns null before setDefaultValues first runs.
     */
    public Integer getTabIndex() {
        return tabIndex;
    }

    /**
     * Returns null until PresetSpinnerListener has handled a selection.
     */
    public Integer getPresetIndex() {
        return presetIndex;
    }


    /**
     * Only delegates. Unlike the dismiss override, it does not call getDialogData itself.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

    }

    /**
     * getDialogData is called first, then the sheet is dismissed. Both the close button and onStop reach
     * this method, so either path triggers getDialogData. onStop reaches it after the state is
     * saved, so the dismissal allows state loss.
     */
    @Override
    public void dismiss() {
        // The result of EditActivity.Companion.getInstance() is dereferenced directly, so an
        // activity instance must be available whenever the sheet is closed or stopped.
        EditActivity.Companion.getInstance().getDialogData();
        super.dismissAllowingStateLoss();


    }

    /**
     * presetNames is emptied so the next onCreate call starts from an empty list. This then goes through
     * this class's dismiss, so getDialogData also runs on this path before super.onStop().
     */
    @Override
    public void onStop() {
        presetNames.clear();
        dismiss();
        // super.onStop runs last, after dismissal has been requested and getDialogData has run.
        super.onStop();

    }
}

/*
 * Runs a colour-vision test over ten plates, each paired with the number a person with normal
 * vision should read. restart picks a random starting plate and puts the screen into answer mode.
 * commit alternates between checking the typed number against expectedValues and moving on to the
 * next plate; toggleMode flips the state and the button text to match. After the tenth plate is
 * answered, showFinalResult checks every recorded answer and shows a dialog. Its ok button
 * restarts the test and its back button closes the screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * @describe 实用有史 - 检查色觉
 */
public class PracticalToolColorActivity extends BaseActivity {

    private String[] titles;
    private Context context;
    private LinearLayout resultLayout;
    private TextView resultText;
    private Button commitButton;
    private ImageView colorImage;

    private String nextText;
    private String commitText;

    private Dialog dialog;
    private Button okButton, backButton;
    private TextView dialogText;
    private ImageView dialogImage;

    /**
     * Maps each plate index to whether the typed number matched; one entry per plate, replaced on
     * restart.
     */
    private Map<Integer, Boolean> answers;

    /**
     * colorPlates and expectedValues pair up by index: plate i should read as expectedValues[i].
     */
    private int[] colorPlates = {R.drawable.tool_color_5, R.drawable.tool_color_6,
            R.drawable.tool_color_66, R.drawable.tool_color_12, R.drawable.tool_color_9, R.drawable.tool_color_26, R.drawable.tool_color_74,
            R.drawable.tool_color_25, R.drawable.tool_color_45, R.drawable.tool_color_29};

    private int[] normalPlates = {R.drawable.tool_color_5, R.drawable.tool_color_6,
            R.drawable.tool_color_66};

    private int[] expectedValues = {5, 6, 66, 12, 9, 26, 74, 25, 45, 29};

    /**
     * Plates shown since restart, raised by showNextPlate; reaching the length of colorPlates ends
     * the test.
     */
    private int colorPlatesSize = 0;
    private int current = 0;

    /**
     * 0 means the next commit moves to a new plate; 1 means it checks the typed answer.
     */
    private int state = 0;

    EditText resultEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tool_color);
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        titles = getResources().getStringArray(R.array.tool_title_items);
        setTitle(titles[3]);

        context = this;

        nextText = getString(R.string.color_next);
        commitText = getString(R.string.color_commit);

        commitButton = (Button) findViewById(R.id.vaccine_commit);

        resultEdit = (EditText) findViewById(R.id.result_edit);
        resultEdit.setOnTouchListener(new CursorShowTouchListener(this));
        resultLayout = (LinearLayout) findViewById(R.id.result_view);
        resultText = (TextView) findViewById(R.id.result_value);

        colorImage = (ImageView) findViewById(R.id.color_iamge);

        resultLayout.setVisibility(View.GONE);

        restart();
    }

    public void commit(View view) {
        // In answer mode a typed value is required; empty input only shows a toast and leaves the
        // state unchanged.
        if (state == 1) {
            String result = resultEdit.getText().toString();
            if (TextUtils.isEmpty(result)) {
                AppUtils.showToast(context, getString(R.string.color_prompt));
                return;
            }

            resultLayout.setVisibility(View.VISIBLE);

            resultText.setText("正常人看到的是：" + expectedValues[current]);
            resultEdit.clearFocus();
            resultEdit.setCursorVisible(false);

            // Example: on the plate at index 2, typing 66 stores true under key 2; any other
            // number stores false.
            if (Integer.parseInt(result) == expectedValues[current]) {
                answers.put(current, true);
            } else {
                answers.put(current, false);
            }

            // The final answer returns early, so toggleMode is skipped and the state stays 1 until
            // restart.
            if (colorPlatesSize == colorPlates.length) {
                //alert
                showFinalResult();
                return;
            }

        } else {//state==0
            resultEdit.setCursorVisible(true);
            // Plates advance cyclically, from index 9 back to 0. Starting at a random index and
            // showing ten plates visits each index once; a start at 7 shows 7, 8, 9, 0 and on
            // through 6.
            if (current < colorPlates.length - 1) {
                current++;
            } else {
                current = 0;
            }
            showNextPlate();
        }

        // Reached after a non-final answer (state 1 to 0, button shows the next text) or after a
        // new plate (state 0 to 1, button shows the commit text).
        toggleMode();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Dialog buttons: back dismisses the dialog and closes the screen; ok dismisses it and
            // starts the test again.
            case R.id.prompt_back:
                dismissDialog();
                finish();
                break;
            case R.id.prompt_ok:
                dismissDialog();
                restart();
                break;
        }
    }

    /**
     * 重新开始
     */
    public void restart() {
        colorPlatesSize = 0;
        // Random starting plate in 0..9.
        current = new Random().nextInt(colorPlates.length);
        answers = new HashMap<Integer, Boolean>();

        // Set to 0 so that the toggle below leaves the screen in answer mode, with the commit text
        // on the button.
        state = 0;
        toggleMode();
        showNextPlate();
    }

    /**
     * 切换状态
     */
    public void toggleMode() {
        if (state == 0) {
            state = 1;
            commitButton.setText(commitText);
        } else {
            state = 0;
            commitButton.setText(nextText);
        }
    }

    public void showNextPlate() {
        colorImage.setImageDrawable(getResources().getDrawable(colorPlates[current]));
        // A plate is counted when it is displayed, so the count is 1 right after restart shows the
        // first one.
        colorPlatesSize++;

        resultEdit.setText("");
        // The typed answer and the revealed expected value are cleared for the new plate.
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * @param: score
     * @describe: 显示提示框
     */
    public void showResultDialog(int score) {
        dialog = DialogUtils.createDialog(this, R.layout.common_prompt_dialog, R.style.CustomDialog);
        okButton = (Button) dialog.findViewById(R.id.prompt_ok);
        backButton = (Button) dialog.findViewById(R.id.prompt_back);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        dialogText = (TextView) dialog.findViewById(R.id.prompt_text);
        dialogImage = (ImageView) dialog.findViewById(R.id.prompt_image);

        // Score 0 means every answer was right. The smile icon is shown and the ok button hidden,
        // and the back button is widened to full width with side margins.
        if (score == 0) {
            dialogImage.setImageResource(R.drawable.prompt_icon_smile);
            dialogText.setText(getString(R.string.prompt_correct));

            okButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.common_button_height));

            params.leftMargin = (int) getResources().getDimension(R.dimen.common_padding);
            params.rightMargin = (int) getResources().getDimension(R.dimen.common_padding);
            backButton.setLayoutParams(params);

        } else {
            dialogImage.setImageResource(R.drawable.prompt_icon_cry);
            dialogText.setText(getString(R.string.prompt_error));
        }

        DialogUtils.setDialogSize(this, dialog, R.dimen.choice_dialog_width_margin, -1);
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示最终结果
     */
    public void showFinalResult() {
        boolean finished = true;

        // Looks up keys 0 to size minus 1. After a full run all ten indices are present, so every
        // plate is checked, and a single wrong answer gives score 1.
        for (int i = 0; i < answers.size(); i++) {
            if (!answers.get(i)) {
                finished = false;
            }
        }

        if (finished) {
            showResultDialog(0);
        } else {
            showResultDialog(1);
        }

    }
}

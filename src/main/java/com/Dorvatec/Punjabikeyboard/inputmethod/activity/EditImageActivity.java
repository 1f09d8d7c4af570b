/*
 * Loads a bitmap from a file path into a PhotoEditorView, adds text overlays through a dialog, and
 * writes the edited picture to a new file. onCreate builds the PhotoEditor once, and
 * showTextDialog and saveImage both work through it. The text colour lives in a field that the
 * colour picker changes and addText reads. Saving runs in two steps: FileSaveHelper first creates
 * the target file and hands back its path, then PhotoEditor writes the image there. Both steps
 * report to the user through the progress and snackbar helpers.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.FileSaveHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.ColorPickerAdapter;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * The meme editor: opens the image at the "filePath" extra, lets the user put text on it in a
 * chosen colour, and saves the result as a PNG into getExternalFilesDir("Photo").
 */
public class EditImageActivity extends BaseActivity {
    private PhotoEditor photoEditor;
    private FileSaveHelper fileSaveHelper;
    private int textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        PhotoEditorView photoEditorView = findViewById(R.id.photoEditorView);
        photoEditorView.getSource().setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filePath")));
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
        fileSaveHelper = new FileSaveHelper(this);
        // Starts as white and lasts across dialogs, so a colour picked in one text dialog is still
        // used by the next one unless the user changes it.
        textColor = getResources().getColor(R.color.white);

        findViewById(R.id.closeButton).setOnClickListener(view -> finish());
        findViewById(R.id.addTextButton).setOnClickListener(view -> showTextDialog());
        findViewById(R.id.saveButton).setOnClickListener(view -> saveImage());
    }

    private void showTextDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_edit_dialog);
        EditText textInput = dialog.findViewById(R.id.add_text_edit_text);
        RecyclerView colors = dialog.findViewById(R.id.add_text_color_picker_recycler_view);
        colors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this);
        // Sets both the field, which addText reads later, and the input's own colour, so the typed
        // text previews in the chosen colour.
        colorPickerAdapter.setOnColorSelectedListener(color -> {
            textColor = color;
            textInput.setTextColor(color);
        });
        colors.setAdapter(colorPickerAdapter);
        TextView done = dialog.findViewById(R.id.add_text_done_tv);
        done.setOnClickListener(view -> {
            String text = textInput.getText().toString();
            // Text that is empty or only whitespace adds nothing, and the dialog is dismissed
            // either way.
            if (!text.trim().isEmpty()) {
                photoEditor.addText(text, textColor);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void saveImage() {
        showProgress("Saving...");
        // The current time in milliseconds, as in Meme_<millis>.png, gives each save a new file
        // name instead of overwriting the last one.
        fileSaveHelper.createFile(getExternalFilesDir("Photo"), "Meme_" + System.currentTimeMillis() + ".png",
                (success, fileName, filePath, uri) -> {
                    // Every path through this callback and the save listener dismisses the
                    // progress shown above. Both failure cases show the same message.
                    if (!success) {
                        dismissProgress();
                        showSnackbar("Failed to save Image");
                        return;
                    }
                    photoEditor.saveAsFile(filePath, new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onSuccess(String imagePath) {
                            dismissProgress();
                            showSnackbar("Image Saved Successfully");
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            dismissProgress();
                            showSnackbar("Failed to save Image");
                        }
                    });
                });
    }
}

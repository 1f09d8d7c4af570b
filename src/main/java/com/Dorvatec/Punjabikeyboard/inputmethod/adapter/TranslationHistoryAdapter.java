/*
 * Lists stored translation pairs, each row with copy, speak, delete and share buttons, while the
 * edit and bookmark buttons are hidden. The adapter works on the caller's list. Delete removes the
 * entry, updates the RecyclerView and writes the whole list as JSON to the default
 * SharedPreferences. Speak creates a TextToSpeech engine on first use, with the adapter itself as
 * its init listener. Share and speak turn stored language names into codes through the parallel
 * language arrays that VoiceTranslatorActivity fills. getItemCount also shows or hides
 * BookMarkActivity's empty-state image, so that view must exist before the list is laid out.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.BookMarkActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.model.TranslationItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

public class TranslationHistoryAdapter extends RecyclerView.Adapter<TranslationHistoryAdapter.TranslationViewHolder>  implements TextToSpeech.OnInitListener{
    /**
     * Finds each row view once when the row is inflated, so binding only sets values and
     * listeners.
     */
    public class TranslationViewHolder extends RecyclerView.ViewHolder {
        TextView inputTextView;
        TextView outputTextView;
        ImageView inputImageView;
        ImageView outputImageView;
        ImageView shareButton,editButton,bookmarkButton,copyButton,speakButton,deleteButton;

        public TranslationViewHolder(View itemView) {
            super(itemView);
            inputTextView = itemView.findViewById(R.id.input_text_view);
            outputTextView = itemView.findViewById(R.id.output_text_view);
            inputImageView =itemView.findViewById(R.id.input_img_view);
            outputImageView = itemView.findViewById(R.id.output_img_view);
            editButton = itemView.findViewById(R.id.ivEdit);
            copyButton = itemView.findViewById(R.id.copy_btn);
            bookmarkButton = itemView.findViewById(R.id.ivBookmarks);
            speakButton = itemView.findViewById(R.id.speker_btn);
            deleteButton = itemView.findViewById(R.id.del_btn);
            shareButton =  itemView.findViewById(R.id.share_btn);

        }
    }

    /**
     * Used for preferences, the TTS engine and starting the share chooser.
     */
    Context context;
    /**
     * Null until the first speak tap. After that the same engine serves every later tap.
     */
    TextToSpeech tts;
    /**
     * Set only when the engine is being created, for onInit to speak.
     */
    private TranslationItem itemToSpeak;
    /**
     * The caller's list. Deletions here change it directly.
     */
    ArrayList<TranslationItem> items;

    public TranslationHistoryAdapter(Context context, ArrayList<TranslationItem> items) {
        this.context = context;
        this.items = items;
    }



    @Override
    public TranslationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row,parent,false);
        TranslationViewHolder translationViewHolder = new TranslationViewHolder(view);
        return translationViewHolder;
    }

    @Override
    public void onBindViewHolder(final TranslationViewHolder holder, final int position) {
        TranslationItem item = items.get(position);
        holder.inputTextView.setText(item.getInputText());
        holder.outputTextView.setText(item.getOutputText());
        holder.outputImageView.setImageResource(item.getOutputImageRes());
        holder.inputImageView.setImageResource(item.getInputImageRes());

        // These two actions are hidden in this list on every bind, since a recycled row may show
        // either one.
        holder.editButton.setVisibility(View.INVISIBLE);
        holder.bookmarkButton.setVisibility(View.INVISIBLE);

        // An empty handler makes the row clickable without doing anything on a tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each listener reads the item by the row's position at the tap, as rows shift when
        // others are deleted.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(v.getContext(),items.get(holder.getAdapterPosition()).getOutputText());
            }
        });

        holder.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakText(holder.getAdapterPosition());
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read now and not at bind time, because earlier deletions shift this row.
                int position = holder.getAdapterPosition();
                try
                {
                    items.remove(position);
                    // Animates away the removed row. The range notice after it rebinds the rows
                    // that moved up.
                    notifyItemRemoved(position);

                    notifyItemRangeChanged(position,items.size());
                    // Saved only after a successful removal, so stored data matches what is shown.
                    saveItems(items);
                }
                catch (Exception e)
                {
                  // A bad index, such as -1 (NO_POSITION) for a row already leaving, throws from
                  // remove and is only logged. Nothing is saved in that case.
                  e.printStackTrace();
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                int position = holder.getAdapterPosition();
                StringBuffer shareText = new StringBuffer();
                String fromCode ="",toCode ="";
                // languageNames and languageCodes are parallel arrays: a match at index 3 gives
                // languageCodes[3]. No match, or no languages loaded yet (they are filled when the
                // voice translator opens), leaves an empty code.
                for (int i = 0; VoiceTranslatorActivity.languageNames != null && i < VoiceTranslatorActivity.languageNames.length; i++) {
                    if (VoiceTranslatorActivity.languageNames[i].equals(items.get(position).getFromLang())){
                        fromCode=VoiceTranslatorActivity.languageCodes[i];
                        Log.d("***countryName",fromCode);
                        break;
                    }else {
                        // A miss resets the code to empty. Only a match ends the loop early with a
                        // code set.
                        fromCode="";
                    }
                }
                // Same lookup for the target language.
                for (int i = 0; VoiceTranslatorActivity.languageNames != null && i < VoiceTranslatorActivity.languageNames.length; i++) {
                    if (VoiceTranslatorActivity.languageNames[i].equals(items.get(position).getToLang())){
                        toCode=VoiceTranslatorActivity.languageCodes[i];
                        Log.d("***countryName",toCode);
                        break;
                    }else {
                        toCode="";
                    }
                }
                 // With codes en and pa, the text reads "Translation From: en:<input>", a blank
                 // line, "TranslationTo: pa:<output>", then a store link built from this app's
                 // package name.
                 shareText.append("Translation From: " + fromCode +":"+items.get(position).getInputText())
                        .append("\n\nTranslationTo: " + toCode +":"+items.get(position).getOutputText())
                        .append("\n\nFor Translation Using Application link is"+"\nhttps://play.google.com/store/apps/details?id="+context.getPackageName());

                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());

                // NEW_TASK is needed because the held context need not be an Activity.
                Intent chooser = new Intent(Intent.createChooser(intent, "Share Translation"));
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero items shows BookMarkActivity's empty-state image, and any other count hides it.
        // This runs each time the RecyclerView asks for the count.
        if (items.size()<1){
            BookMarkActivity.noFilesImage.setVisibility(View.VISIBLE);
        }else {
            BookMarkActivity.noFilesImage.setVisibility(View.GONE);
        }
        return items.size();
    }

    /**
     * Serializes the whole list with Gson into one string under "key", replacing what was stored
     * before. apply writes in the background.
     */
    public void saveItems(ArrayList<TranslationItem> lists) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(lists);
        editor.putString("key", jsonString);
        editor.apply();

    }

    /**
     * The engine is created on first use only, and onInit speaks that first item once it is ready.
     */
    void speakText(int position) {
        if (tts == null) {
            // The new engine is not ready yet: onInit speaks this item.
            itemToSpeak = items.get(position);
            // Passing this adapter registers onInit as the callback for when the engine is ready.
            this.tts = new TextToSpeech(this.context, this);
            return;
        }
        // The output text is in the stored toLang language.
        this.tts.setLanguage(localeOf(items.get(position).getToLang()));
        // Repeated taps queue up instead of interrupting.
        this.tts.speak(items.get(position).getOutputText(), TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public void onInit(int status) {
        // On ERROR nothing is spoken. The engine stays non-null, so later taps go straight to
        // speak.
        if (status != TextToSpeech.ERROR) {
            this.tts.setLanguage(localeOf(itemToSpeak.getToLang()));
            this.tts.speak(itemToSpeak.getOutputText(), TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * A stored language is a display name, as share reads it: the engine takes its code from the
     * loaded language list. A value that names no listed language is taken as a code.
     */
    private Locale localeOf(String language) {
        for (int i = 0; VoiceTranslatorActivity.languageNames != null && i < VoiceTranslatorActivity.languageNames.length; i++) {
            if (VoiceTranslatorActivity.languageNames[i].equals(language)) {
                return new Locale(VoiceTranslatorActivity.languageCodes[i]);
            }
        }
        // The value is used as a language tag, e.g. "pa" gives Locale("pa").
        return new Locale(language);
    }

    private void copyToClipboard(Context context, String str) {
        Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
        // Below Honeycomb (API 11) only the older text clipboard exists. Newer versions get a
        // ClipData labelled "Copied Text". The toast shows before the copy either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(str);
            return;
        }
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", str));
    }



}

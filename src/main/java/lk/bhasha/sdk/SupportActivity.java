/*
 * Runs a support chat screen in which every message, from either side, passes through a static
 * Handler. The Handler turns each message into a chat object, appends it to the in-memory list,
 * saves it and refreshes the RecyclerView. Typed text goes out through AppHandler and is echoed
 * locally through the same Handler. An empty history gets a welcome message after one second, and
 * early messages get a "please wait" reply when nothing newer arrives within five seconds. A
 * notification reply intent is passed straight to AppHandler.
 */
package lk.bhasha.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.RemoteInput;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import lk.bhasha.sdk.model.SupportChat;
import lk.bhasha.sdk.service.NotificationBroadcastReceiver;
import lk.bhasha.sdk.util.AppHandler;
import lk.bhasha.sdk.util.TimeFormatter;
import lk.bhasha.sdk.views.EditTextPlus;
import lk.bhasha.sdk.views.TextViewPlus;

public class SupportActivity extends AppCompatActivity {
    /**
     * Request code for the image chooser that the attach button starts.
     */
    public static final int PICK_IMAGE = 1001;
    /**
     * These values travel in Message.arg1 and become the chat's user, which picks the left or
     * right row layout.
     */
    public static final int SUPPORT_USER = 0;
    public static final int APP_USER = 1;
    /**
     * Static, so code outside the activity can post to it; it is null until onCreate runs and
     * afterwards holds the handler of the most recently created instance.
     */
    public static Handler chatHandler;
    private List<SupportChat> chats;
    private ChatAdapter chatAdapter;
    private SettRenderingEngine settRenderingEngine;
    private RecyclerView recycler_messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supprt);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        settRenderingEngine = new SettRenderingEngine(this);

        chats = AppHandler.readChatHistory(this);
        chatHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                SupportChat supportChat = AppHandler.createChatObject(SupportActivity.this, (String) message.obj, message.arg1);
                // Reloads the saved history if the list is null, so an incoming message still has
                // a list to append to.
                if (chats == null) {
                    chats = AppHandler.readChatHistory(SupportActivity.this);
                }

                chats.add(supportChat);
                AppHandler.saveChat(SupportActivity.this, supportChat);

                if (chatAdapter != null) chatAdapter.notifyDataSetChanged();
                if (recycler_messages != null) recycler_messages.scrollToPosition(chats.size() - 1);
                // Returning false lets Handler.handleMessage run as well, and that method does
                // nothing here.
                return false;
            }
        });

        final EditTextPlus edt_message = (EditTextPlus) findViewById(R.id.edt_support_message);
        edt_message.setHint(AppHandler.getString(this, R.string.support_hint));
        recycler_messages = (RecyclerView) findViewById(R.id.recycler_messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_messages.setLayoutManager(linearLayoutManager);
        // Stacking from the end keeps a short conversation at the bottom of the screen.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatAdapter = new ChatAdapter();
        recycler_messages.setAdapter(chatAdapter);

        if (chats.size() == 0) {
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFirstMessage();
                }
            }, 1000);
        }

        edt_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {

                // Empty input is ignored; returning true marks the send action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND && !v.getText().toString().equals("")) {
                    sendNewMessage(v.getText().toString());
                    v.setText("");
                    // sendMessage only queues the echo, so this scroll targets the previous last
                    // row; the Handler scrolls again after it appends the message.
                    recycler_messages.scrollToPosition(chats.size() - 1);

                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.img_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_message.getText().toString().equals("")) {
                    sendNewMessage(edt_message.getText().toString());
                    recycler_messages.scrollToPosition(chats.size() - 1);
                    edt_message.setText("");
                }
            }
        });

        findViewById(R.id.img_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser offers generic content pickers alongside the gallery pick intent,
                // both limited to images.
                Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getIntent.setType("image/*");

                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

                startActivityForResult(chooserIntent, PICK_IMAGE);
            }
        });

        // A reply typed in a notification is sent with its push id (0 if the extra is missing) and
        // is not added to the local list here.
        if ("reply_action".equals(getIntent().getAction())) {
            CharSequence charMessage = getReplyMessage(getIntent());
            if (charMessage != null) {
                Log.d(NotificationBroadcastReceiver.class.getSimpleName(), "Support Message sending : " + charMessage);
                AppHandler.sendNewMessage(this, charMessage.toString(), getIntent().getIntExtra("notification_push_id", 0));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    private void addFirstMessage() {
        Message liveMessage = new Message();
        // The welcome text is formatted with the "app_name" resource and shown as a Support Team
        // message.
        liveMessage.obj = String.format(Locale.getDefault(), AppHandler.getString(this, R.string.welcome_support_message), AppHandler.getResourceString(this, "app_name"));
        // Routing through the Handler means the welcome text is saved and displayed like any other
        // message.
        liveMessage.arg1 = SUPPORT_USER;
        SupportActivity.chatHandler.sendMessage(liveMessage);
        // The player releases itself once the sound finishes.
        final MediaPlayer sound = MediaPlayer.create(this, R.raw.sound_notification_active);
        sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        sound.start();
    }

    private void addWaitMessage() {

        Message liveMessage = new Message();
        liveMessage.obj = AppHandler.getString(this, R.string.wait_support_message);
        liveMessage.arg1 = SUPPORT_USER;
        SupportActivity.chatHandler.sendMessage(liveMessage);
    }

    /**
     * Returns null when the intent carries no remote-input results or has no "reply_message"
     * entry.
     */
    private CharSequence getReplyMessage(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence("reply_message");
        }
        return null;
    }

    private void sendNewMessage(final String text) {
        // When offline, the user sees only a toast: nothing is sent, shown or saved.
        if (AppHandler.isConnected(this)) {

            AppHandler.sendNewMessage(this, text);

            Message liveMessage = new Message();
            liveMessage.arg1 = APP_USER;
            liveMessage.obj = text;
            SupportActivity.chatHandler.sendMessage(liveMessage);

            // The size is read before the queued echo is appended. With only the welcome message
            // stored, the size is 1 and the wait check is scheduled. After welcome, message and
            // wait reply, the size is 3 and later messages schedule nothing.
            if (chats.size() < 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the newest chat is still this text after 5000 ms, no reply has
                        // arrived, so the wait message is added.
                        if (chats.get(chats.size() - 1).getMessage().equals(text))
                            addWaitMessage();
                    }
                }, 5000);
            }

        } else {
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Reads the activity's chats list directly, so the list and this adapter must be changed
     * together and followed by notifyDataSetChanged.
     */
    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

        private int VIEW_TYPE_SUPPORT = 0;
        private int VIEW_TYPE_USER = 1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v;
            if (viewType == VIEW_TYPE_USER) {
                v = LayoutInflater.from(SupportActivity.this).inflate(R.layout.component_chat_row_right, viewGroup, false);
            } else {
                v = LayoutInflater.from(SupportActivity.this).inflate(R.layout.component_chat_row_left, viewGroup, false);
            }
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            SupportChat chat = chats.get(position);
            viewHolder.userName.setText(chat.getUser() == SUPPORT_USER ? "Support Team" : "You");
            // Both message and time text go through SettRenderingEngine.getSettString before they
            // are set.
            viewHolder.message.setText(settRenderingEngine.getSettString(chat.getMessage()));
            viewHolder.time.setText(settRenderingEngine.getSettString(TimeFormatter.getRelativeShort(SupportActivity.this, chat.getTimeStamp())));

        }

        /**
         * A user value other than 0 or 1 falls through to the default type 0 and gets the support
         * layout.
         */
        @Override
        public int getItemViewType(int index) {
            if (chats.get(index).getUser() == SUPPORT_USER)
                return VIEW_TYPE_SUPPORT;
            else if (chats.get(index).getUser() == APP_USER)
                return VIEW_TYPE_USER;
            return super.getItemViewType(index);

        }

        @Override
        public int getItemCount() {

            // A null list shows zero rows instead of throwing.
            if (chats != null)
                return chats.size();
            return 0;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            TextView userName;
            TextView time;
            TextViewPlus message;

            ViewHolder(View itemView) {
                super(itemView);

                userName = (TextView) itemView.findViewById(R.id.txt_user);
                time = (TextView) itemView.findViewById(R.id.txt_time);
                message = (TextViewPlus) itemView.findViewById(R.id.txt_message);
            }
        }
    }

    /**
     * Holds four strings that are set one at a time; the class has no getters.
     */
    public static class AppData {

        private String APP;
        private String IID;
        private String FEEDBACK;
        private String DID;

        public void setAPP(String APP) {
            this.APP = APP;
        }

        public void setIID(String IID) {
            this.IID = IID;
        }

        public void setFEEDBACK(String FEEDBACK) {
            this.FEEDBACK = FEEDBACK;
        }

        public void setDID(String DID) {
            this.DID = DID;
        }
    }
}

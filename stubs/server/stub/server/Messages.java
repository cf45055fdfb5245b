/* Part of the server stand-in: the messages the operators send to users, and whether each was read. */
package stub.server;

import com.syrator.traveller.dt.models.filter;
import com.syrator.traveller.dt.models.msg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Messages {
    private final ApiServer server;
    private final List<Message> all = new ArrayList<>();

    Messages(ApiServer server) {
        this.server = server;
    }

    private static class Message {
        final Accounts.User user;
        final msg text;
        boolean read;

        Message(Accounts.User user, msg text) {
            this.user = user;
            this.text = text;
        }
    }

    void register() {
        server.route("POST", "messages", true, call -> {
            List<msg> mine = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).user == call.user) {
                    mine.add(all.get(i).text);
                }
            }
            return Invoices.page(mine, call.body(filter.class));
        });
        server.route("GET", "messages/unread", true, call -> unread(call.user));
        server.route("POST", "messages/read", true, call -> {
            for (Message message : all) {
                message.read |= message.user == call.user;
            }
            return null;
        });
    }

    /** The operators send a user a message; hyperlink may be empty. */
    public msg send(Accounts.User user, String title, String body, String hyperlink) {
        synchronized (server) {
            msg text = new msg();
            text.id = all.size() + 1;
            text.title = title;
            text.body = body;
            text.hyperlink = hyperlink;
            text.signature = "Cheetap";
            text.date = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date());
            all.add(new Message(user, text));
            return text;
        }
    }

    /** How many of the user's messages are not read yet. */
    public int unread(Accounts.User user) {
        synchronized (server) {
            int count = 0;
            for (Message message : all) {
                count += message.user == user && !message.read ? 1 : 0;
            }
            return count;
        }
    }
}

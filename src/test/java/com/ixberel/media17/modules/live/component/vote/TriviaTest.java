package com.ixberel.media17.modules.live.component.vote;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvolor.core.utils.StringCompact;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.TriviaLeaderboardActivity;
import com.ixberel.media17.fragment.TriviaGameQAFragment;
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment;
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 29 (JOBS-MAP §2): trivia - the operator makes a stream a trivia game; its HOME card opens the trivia room, where
 * each quiz the operator opens shows in the Q&A dialog and the viewer's answer is kept at the stand-in. The room's follow
 * button follows the streamer, and another player's comment shows in the room's comment list. A wrong answer eliminates
 * the viewer (the loss dialog, which the viewer closes to keep watching and sees the next quiz's options greyed), and the
 * game's result shows its winner, another player. The host's trivia leaderboard ranks the games' winners and right
 * answers.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TriviaTest {

    @Test
    public void viewerAnswersTheOperatorsQuizzesInTheTriviaRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        JsonObject trivia = JsonParser.parseString("{quizCountDown: 60, totalReward: 100, currency: 'point', quizzes: ["
                + "{description: '2+2?', options: ['3', '4'], answer: 1}, {description: 'sky?', options: ['blue', 'green'], answer: 0},"
                + " {description: '1+1?', options: ['2', '3'], answer: 0}]}")
                .getAsJsonObject();
        int game = TestRooms.call("POST", "admin/lives/" + live + "/trivia", null, trivia).getAsJsonObject()
                .getAsJsonObject("triviaGame").get("ID").getAsInt();
        // another player, at the backend: enters before the first quiz and answers each one right
        TestAccounts.Account other = TestAccounts.signUp();
        JsonArray keys = TestRooms.call("POST", "api/v1/lives/" + live + "/enter", TestRooms.token(other), new JsonObject())
                .getAsJsonObject().getAsJsonObject("triviaInfo").getAsJsonArray("answerKeys");

        try {
            TestAccounts.signIn();
            FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
            TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + live + "/info", null, null).getAsJsonObject()
                    .get("liveViewerCount").getAsInt() == 2, "the viewer in the trivia room at the stand-in");
            TestRooms.tap(room.findViewById(R.id.follow_streamer_view)); // the room's follow button, below its comment bar
            TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/users/" + streamer.userID, null, null).getAsJsonObject()
                    .get("followerCount").getAsInt() == 1, "the viewer following the trivia streamer at the stand-in");
            JsonObject comment = new JsonObject(); // the other player's comment, heard on the room's channel
            comment.addProperty("comment", "hi from " + other.openID);
            TestRooms.waitForHeard(() -> TestRooms.shows(room, "hi from " + other.openID),
                    () -> TestRooms.call("POST", "api/v1/lives/" + live + "/comments", TestRooms.token(other), comment),
                    "the other player's comment in the trivia room's comment list");

            TriviaGameQAFragment first = ask(room, game, 0, "2+2?", other, keys, 1);
            assertEquals(true, TestRooms.readable(first.getView().findViewById(R.id.tv_timer))); // the countdown
            int open = ((TextView) option(first, "4").findViewById(R.id.tv_option_content)).getCurrentTextColor();
            answer(first, "4");
            assertEquals(2, count(status(game, 2, 0), 1)); // both answers kept: "4" twice
            TestAccounts.waitFor(() -> result(room, R.string.trivia_quiz_dialog_correct, "4", 2), "the first quiz's result: right, 2 for 4");
            assertEquals(true, TestRooms.readable(shown(room, TriviaGameQAFragment.class).getView().findViewById(R.id.tv_timer))); // on the dialog's white
            status(game, 3, 0);
            TestAccounts.waitFor(() -> shown(room, TriviaGameQAFragment.class) == null, "the first quiz's dialog closed");

            answer(ask(room, game, 1, "sky?", other, keys, 0), "green");
            assertEquals(1, count(status(game, 2, 1), 1));
            TestAccounts.waitFor(() -> result(room, R.string.trivia_quiz_dialog_wrong, "green", 1), "the second quiz's result: wrong, 1 for green");
            assertEquals(true, TestRooms.readable(shown(room, TriviaGameQAFragment.class).getView().findViewById(R.id.tv_timer)));
            status(game, 3, 1);
            TriviaGameResultDialogFragment[] out = new TriviaGameResultDialogFragment[1];
            TestAccounts.waitFor(() -> (out[0] = shown(room, TriviaGameResultDialogFragment.class)) != null, "the viewer out of the game");
            TestRooms.tap(out[0].getView().findViewById(R.id.secondaryButton)); // the viewer keeps watching
            TestAccounts.waitFor(() -> shown(room, TriviaGameResultDialogFragment.class) == null, "the loss dialog closed");
            TextView greyed = option(ask(room, game, 2, "1+1?", other, keys, 0), "2").findViewById(R.id.tv_option_content);
            assertEquals(true, TestRooms.readable(greyed) && greyed.getCurrentTextColor() != open); // out, the viewer's options greyed
            status(game, 3, 2);
            status(game, 4, 2);
            TriviaWinnerDialogfragment[] winners = new TriviaWinnerDialogfragment[1];
            TestAccounts.waitFor(() -> (winners[0] = shown(room, TriviaWinnerDialogfragment.class)) != null
                    && shows(winners[0].getView().findViewById(R.id.winner_recycle), other.openID), "the game's winner, the other player");
        } finally { // the trivia card leaves HOME, where the other room tests look for their stream's card
            TestRooms.endLive(streamer, live);
        }
    }

    /**
     * The trivia leaderboard: the host of a game (who follows the viewer) opens from the viewer's follower list as a TV
     * show profile, whose leaderboard's reward board ranks the game's winner with the prize and whose month board ranks
     * the quizzes answered right; the player who answered wrong is on neither, and the viewer's own row reads no prize
     * and no rank. Its extra lives entry explains them.
     */
    @Test
    public void theHostsTriviaLeaderboardRanksTheWinnerAndTheRightAnswers() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account host = TestAccounts.signUp();
        int live = TestRooms.newLive(host);
        JsonObject trivia = JsonParser.parseString("{quizCountDown: 60, totalReward: 100, currency: 'point', quizzes: ["
                + "{description: '2+2?', options: ['3', '4'], answer: 1}]}").getAsJsonObject();
        int game = TestRooms.call("POST", "admin/lives/" + live + "/trivia", null, trivia).getAsJsonObject()
                .getAsJsonObject("triviaGame").get("ID").getAsInt();
        TestAccounts.Account winner = TestAccounts.signUp(), loser = TestAccounts.signUp();
        try {
            JsonArray keys = null;
            for (TestAccounts.Account player : new TestAccounts.Account[] {winner, loser}) {
                keys = TestRooms.call("POST", "api/v1/lives/" + live + "/enter", TestRooms.token(player), new JsonObject())
                        .getAsJsonObject().getAsJsonObject("triviaInfo").getAsJsonArray("answerKeys");
            }
            String nonce = status(game, 1, 0).getAsJsonObject("triviaMsg").get("nonce").getAsString();
            for (int i = 0; i < 2; i++) { // the winner answers 4, the loser 3
                String sign = Singleton.getInstance().sha256Hex(keys.get(0).getAsString() + ":" + nonce + ":" + game + ":0:" + (1 - i));
                TestRooms.call("POST", "api/v1/trivia/game/" + game + "/quiz/0", TestRooms.token(i == 0 ? winner : loser),
                        JsonParser.parseString("{myAnswer: " + (1 - i) + ", sign: '" + sign + "'}").getAsJsonObject());
            }
            status(game, 2, 0);
            status(game, 3, 0);
            status(game, 4, 0);
        } finally { // off air, the host's follower list entry opens their profile, not the stream
            TestRooms.endLive(host, live);
        }
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(host, "POST", "api/v1/follow/users/" + me.userID, "{}");

        LoadFragmentActivity profile = ProfileMore.followerTapped(host);
        View[] leaderboard = new View[1];
        TestAccounts.waitFor(() -> (leaderboard[0] = profile.findViewById(R.id.confirm_fail_trivia_leaderboard_layout)) != null
                && leaderboard[0].isShown(), "the TV show profile's trivia leaderboard entry");
        TestAccounts.waitFor(() -> shows(profile.getWindow().getDecorView(), "point 0.0"), "the viewer's reward (none) in the header");
        TestRooms.tap(profile.findViewById(R.id.confirm_fail_trivia_extralife_layout)); // the viewer's extra lives
        TriviaReferralDialogFragment[] lives = new TriviaReferralDialogFragment[1];
        TestAccounts.waitFor(() -> (lives[0] = shown(profile, TriviaReferralDialogFragment.class)) != null
                && shows(lives[0].getView(), StringCompact.format2(profile.getString(R.string.triviamylife_explain), "0")), "the extra lives dialog's explanation");
        assertEquals(true, shows(lives[0].getView(), profile.getString(R.string.triviamylife_title)));
        TestRooms.tap(lives[0].getView().findViewById(R.id.dialog_triviamyreferral_close));
        TestRooms.tap(leaderboard[0]);
        TriviaLeaderboardActivity board = Robolectric.buildActivity(TriviaLeaderboardActivity.class,
                ProfileMore.nextStarted(profile, "the trivia leaderboard")).setup().get();
        View root = board.getWindow().getDecorView();
        TestAccounts.waitFor(() -> shows(root, winner.openID) && shows(root, "point 100"), "the winner with the prize on the reward board");
        View own = (View) ProfileMore.shown(root, me.openID).getParent(); // the viewer's own row: no prize, no rank
        assertEquals("point 0.0", ((TextView) own.findViewById(R.id.rewardTxt)).getText().toString());
        assertEquals("-", ((TextView) own.findViewById(R.id.rankText)).getText().toString());
        assertEquals(false, shows(root, loser.openID));
        TestRooms.tap(ProfileMore.shown(root, board.getString(R.string.trivia_leaderboard_title_month)));
        String right = board.getString(R.string.points) + " 1";
        TestAccounts.waitFor(() -> shows(root, right), "the winner's right answer on the month board");
        assertEquals(false, shows(root, loser.openID));
    }

    /** The operator opens a quiz (again every 3 s until the room hears it) and the other player answers it; the Q&A dialog. */
    private static TriviaGameQAFragment ask(FragmentActivity room, int game, int quizNo, String question,
                                            TestAccounts.Account other, JsonArray keys, int otherAnswer) {
        TriviaGameQAFragment[] shown = new TriviaGameQAFragment[1];
        String[] nonce = new String[1];
        TestRooms.waitForHeard(() -> (shown[0] = shown(room, TriviaGameQAFragment.class)) != null
                        && question.contentEquals(((TextView) shown[0].getView().findViewById(R.id.tv_trivia_question)).getText()),
                () -> nonce[0] = status(game, 1, quizNo).getAsJsonObject("triviaMsg").get("nonce").getAsString(),
                "quiz " + quizNo + " in the Q&A dialog");
        String sign = Singleton.getInstance().sha256Hex(keys.get(quizNo).getAsString() + ":" + nonce[0] + ":" + game + ":" + quizNo + ":" + otherAnswer);
        TestRooms.call("POST", "api/v1/trivia/game/" + game + "/quiz/" + quizNo, TestRooms.token(other),
                JsonParser.parseString("{myAnswer: " + otherAnswer + ", sign: '" + sign + "'}").getAsJsonObject());
        return shown[0];
    }

    /** The Q&A dialog shows the quiz's result: its verdict on the viewer's answer, and how many chose the option. */
    private static boolean result(FragmentActivity room, int verdict, String option, int count) {
        TriviaGameQAFragment quiz = shown(room, TriviaGameQAFragment.class);
        if (quiz == null || !room.getString(verdict).contentEquals(((TextView) quiz.getView().findViewById(R.id.tv_timer)).getText())) return false;
        View frame = option(quiz, option);
        TextView chosen = frame.findViewById(R.id.tv_option_count);
        return chosen.getVisibility() == View.VISIBLE && String.valueOf(count).contentEquals(chosen.getText());
    }

    private static View option(TriviaGameQAFragment quiz, String option) {
        for (int id : new int[] {R.id.option_a_container, R.id.option_b_container}) {
            View frame = quiz.getView().findViewById(id);
            if (option.contentEquals(((TextView) frame.findViewById(R.id.tv_option_content)).getText())) return frame;
        }
        throw new AssertionError("no option " + option);
    }

    /** A tap on the dialog's option with this text; waits for its answer from the stand-in (the option kept chosen). */
    private static void answer(TriviaGameQAFragment quiz, String option) {
        View frame = option(quiz, option);
        TestRooms.tap(frame);
        View loading = frame.findViewById(R.id.answer_loading_pro);
        TestAccounts.waitFor(() -> loading.getVisibility() == View.GONE && !frame.isEnabled(), "the answer " + option + " taken");
    }

    private static JsonObject status(int game, int status, int quizNo) {
        return TestRooms.call("POST", "admin/trivia/" + game + "/status", null,
                JsonParser.parseString("{status: " + status + ", quizNo: " + quizNo + "}").getAsJsonObject()).getAsJsonObject();
    }

    private static int count(JsonObject message, int option) {
        return message.getAsJsonObject("triviaMsg").getAsJsonObject("currentQuiz").getAsJsonArray("options")
                .get(option).getAsJsonObject().get("count").getAsInt();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static <T extends Fragment> T shown(FragmentActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.isResumed()) return type.cast(f);
        }
        return null;
    }
}

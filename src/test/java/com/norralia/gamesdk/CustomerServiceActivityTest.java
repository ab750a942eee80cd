package com.norralia.gamesdk;

import static com.norralia.gamesdk.Norralia.await;
import static com.norralia.gamesdk.Norralia.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norralia.gamesdk.adapter.InterlocutionRecordAdapter;
import com.norralia.gamesdk.adapter.QuestionTypeAdapter;
import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.entity.Question;
import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.manager.CustomerManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.NorraliaBackend;

/** Customer service: the contacts the platform's settings give, and questions with their answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerServiceActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("asker", "asksecret", "13800000030");
        Norralia.login(host, "asker", "asksecret");
    }

    @Test
    public void showsThePlatformsContactsAndCalls() {
        await(() -> !host.getSharedPreferences("cof", 0).getString("serviceTel", "").isEmpty(), "the platform settings");
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertTrue(((TextView) service.findViewByName("tv_customer_talk_to")).getText().toString().contains("800012345"));
        click(service, "tv_customer_number");
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        click(service, "btn_customer_back");
        assertTrue(service.isFinishing());
    }

    @Test
    public void aSubmittedQuestionIsListedWithItsType() throws Exception {
        CustomerManager manager = new CustomerManager(host, null);
        List<QuestionType> types = manager.getQuestionType();
        QuestionTypeAdapter typeAdapter = new QuestionTypeAdapter(host, types, 40);
        assertEquals("充值问题", text(typeAdapter.getView(0, null, new FrameLayout(host)), "ppgame_sdk_spinner_text"));

        assertEquals(1, manager.submitQuestion(new Question(types.get(0).tid, "充值未到账")).getInt("code"));
        assertEquals(8, manager.submitQuestion(new Question("99", "?")).getInt("code"));
        @SuppressWarnings("unchecked")
        List<InterlocutionRecord> records = (List<InterlocutionRecord>) manager.getInterlocutionRecords().get("list");
        View item = new InterlocutionRecordAdapter(host, records).getView(0, null, new FrameLayout(host));
        assertEquals(1, records.size());
        assertEquals("充值未到账", text(item, "ppgame_sdk_question_text"));
    }

    private String text(View view, String id) {
        return ((TextView) view.findViewById(host.getResources().getIdentifier(id, "id", host.getPackageName()))).getText()
                .toString();
    }
}

package com.quavovel.admin.oneriya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavovel.admin.oneriya.ManagerMeets.Common_Utility;
import com.quavovel.admin.oneriya.ManagerMeets.Login_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/** Job 17 (and job 2's wrong answer): a Status false from the backend is shown, and mailed to the team. */
public class ErrorMailTest extends AppTestBase {

    @Test
    public void wrongDateOfBirthShowsTheMessageStaysOnLoginAndMailsTheTeam() {
        Login_Activity login = typeLogin(USER, "1990-01-01");
        final ShadowActivity shadow = shadowOf(login);
        forgetStartedActivities(shadow);
        login.findViewById(R.id.btn_google).performClick();

        idleUntil("the backend's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Employee Id or Date of Birth", ShadowToast.getTextOfLatestToast());
        assertNull("no sign-in and no Home", shadow.getNextStartedActivity());
        assertFalse(login.isFinishing());

        idleUntil("the error mail", () -> responseFalseMail() != null);
        String mail = responseFalseMail();
        assertTrue(mail, mail.contains("Employee Code " + USER));
        assertTrue(mail, mail.contains("Invalid Employee Id or Date of Birth"));
    }

    /** The login's report among the mails the sink received (a mail of an earlier test may arrive late). */
    private static String responseFalseMail() {
        for (String mail : StubBackend.mails()) {
            if (mail.contains("Subject: Manager's Meets Application Response false")
                    && mail.contains(Common_Utility.CHECK_EMPLOYEE_DETAILS)) {
                return mail;
            }
        }
        return null;
    }
}

package com.quavovel.admin.oneriya;

import android.util.Log;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class GMailSender {

    private static final String GMAIL_HOST = "smtp.gmail.com";

    private String user;
    private String password;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * The message is built here and sent on a new thread, because every caller is on the main
     * thread; a failed send is only logged. Gmail is reached over SSL, any other host (the
     * managersmeet.smtp_host setting) over plain SMTP.
     */
    public void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        String host = System.getProperty("managersmeet.smtp_host", GMAIL_HOST);
        String port = System.getProperty("managersmeet.smtp_port", "465");

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        if (host.equals(GMAIL_HOST)) {
            props.put("mail.smtp.ssl.enable", "true");
        }

        final MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Transport.send(message, user, password);
                } catch (Exception e) {
                    Log.e("GMailSender", "sendMail failed: " + e, e);
                }
            }
        }).start();
    }
}

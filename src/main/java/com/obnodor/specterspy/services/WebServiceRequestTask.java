/*
 * Runs one account call on a background thread. The typed values are posted as a URL-encoded form
 * to the web service URL plus the call's name. The reply, built as an Intent, is broadcast on the
 * main thread to WebServiceBroadcastReceiver: success fills in the user's fields, while a refusal
 * or any failure fills EXTRA_MESSAGE, which the receiver tests.
 */
package com.obnodor.specterspy.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnodor.specterspy.AppLogger;
import com.obnodor.specterspy.R;
import com.obnodor.specterspy.database.models.UserModel;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Sends one account request to the account web service off the UI thread, and broadcasts the
 * reply to the WebServiceBroadcastReceiver with the typed values.
 */
public final class WebServiceRequestTask extends AsyncTask<String, Void, Intent>
{
  /**
   * The calls, each the last part of its URL.
   */
  public static final String CREATE_ACCOUNT = "CreateAccount";
  public static final String SIGN_IN        = "SignIn";

  public static final String FIELD_PASSWORD = "Password";

  /**
   * Extras of the reply beside the FIELD_ values: the call, and the message of a refusal.
   */
  public static final String EXTRA_CALL     = "Call";
  public static final String EXTRA_MESSAGE  = "Message";

  private final Context appContext;

  public WebServiceRequestTask(final Context context)
  {
    // Keeps only the application context, so the task holds no activity while it runs.
    this.appContext = context.getApplicationContext();
  }

  /**
   * Takes the call, the username, the password and the email.
   */
  @Override
  protected Intent doInBackground(final String... request)
  {
    final Intent reply = new Intent(WebServiceBroadcastReceiver.ACTION);
    reply.setPackage(this.appContext.getPackageName());
    // The typed values go in first so that a failed request can reopen the dialog with them; on
    // success, the server's username and email overwrite them.
    reply.putExtra(EXTRA_CALL, request[0]);
    reply.putExtra(UserModel.FIELD_USERNAME, request[1]);
    reply.putExtra(FIELD_PASSWORD, request[2]);
    reply.putExtra(UserModel.FIELD_EMAIL, request[3]);

    try
    {
      final String form = UserModel.FIELD_USERNAME + "=" + URLEncoder.encode(request[1], "UTF-8") +
        "&" + FIELD_PASSWORD + "=" + URLEncoder.encode(request[2], "UTF-8") +
        "&" + UserModel.FIELD_EMAIL + "=" + URLEncoder.encode(request[3], "UTF-8");

      final HttpURLConnection connection =
        (HttpURLConnection) new URL(AppLogger.getWebServiceUrl() + "/" + request[0]).openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      connection.setDoOutput(true);

      final OutputStream out = connection.getOutputStream();
      out.write(form.getBytes("UTF-8"));
      out.close();

      // A refusal's body is its message; an empty one takes the catch below.
      final boolean accepted = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
      // The \A delimiter makes next() return the whole body in one piece.
      final String body =
        new Scanner(accepted ? connection.getInputStream() : connection.getErrorStream(), "UTF-8")
          .useDelimiter("\\A").next();

      if (accepted)
      {
        // UUID and username are required, and a missing one throws into the catch; email and quota
        // are optional and give "" and 0 when absent.
        final JSONObject user = new JSONObject(body);
        reply.putExtra(UserModel.FIELD_UUID, user.getString(UserModel.FIELD_UUID));
        reply.putExtra(UserModel.FIELD_USERNAME, user.getString(UserModel.FIELD_USERNAME));
        reply.putExtra(UserModel.FIELD_EMAIL, user.optString(UserModel.FIELD_EMAIL));
        reply.putExtra(UserModel.FIELD_QUOTA, user.optLong(UserModel.FIELD_QUOTA));
      }
      else
      {
        reply.putExtra(EXTRA_MESSAGE, body);
      }
    }
    catch (final Exception e)
    {
      AppLogger.logError("WebServiceRequestTask", "No reply from the account web service: " + e.toString());
      reply.putExtra(EXTRA_MESSAGE, this.appContext.getString(R.string.message_noReply));
    }

    return reply;
  }

  @Override
  protected void onPostExecute(final Intent reply)
  {
    // onPostExecute runs on the main thread; setPackage above keeps the broadcast within the app.
    this.appContext.sendBroadcast(reply);
  }
}

package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender {
   public static boolean send(String text, String recipient)
    {
      MessageConnection messageConnection = null;
      try {
        messageConnection = (MessageConnection)Connector.open("sms://"+recipient);
        TextMessage textMessage = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
        textMessage.setPayloadText(text);
        messageConnection.send(textMessage);
        return true;
      } catch (Exception ex) {
      } finally {
        // The connection is closed on both paths, and a failure while closing is ignored and does
        // not change the result.
        try { if (messageConnection != null) messageConnection.close(); } catch (Exception ex) { }
      }
      return false;
    }
}

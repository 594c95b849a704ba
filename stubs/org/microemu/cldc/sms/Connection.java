/*
 * Stand-in for a phone's SMS network: MicroEmulator's Connector opens "sms://number" through this
 * class. Each message is handed on by printing its address and text; an address with no number
 * is refused, as a phone does.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
  private String address;

  public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
    address = name.substring(name.indexOf("//") + 2);
    return this;
  }

  public Message newMessage(String type) {
    return new Text();
  }

  public void send(Message message) throws IOException {
    boolean number = false;
    for (int i = 0; i < address.length(); i++) {
      number |= Character.isDigit(address.charAt(i));
    }
    if (!number) {
      throw new IOException("no number: " + address);
    }
    System.out.println("SMS to " + address + ": " + ((Text) message).text);
  }

  public void close() {
  }

  private static class Text implements TextMessage {
    String text;

    public void setPayloadText(String text) {
      this.text = text;
    }
  }
}

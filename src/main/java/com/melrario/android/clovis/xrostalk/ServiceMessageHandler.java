/*
 * Handles messages sent to the service, keyed on message.what. It registers and unregisters client
 * Messengers, and it starts the connect, registration, login and PIN steps with values read from a
 * Bundle in message.obj. Results go back as codes through broadcastToClients, and unknown codes
 * are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

public class ServiceMessageHandler extends Handler
{
  final UCService service;
  
  public ServiceMessageHandler(UCService service)
  {
    this.service = service;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default: 
      return;
    case 101: 
      // Code 101 adds the sender's replyTo Messenger to pendingPackets and then broadcasts 106,
      // and code 102 removes that Messenger again.
      UCService.pendingPackets.add(message.replyTo);
      UCService.broadcastToClients(106, 0, 0, null);
      Log.i(this.service.tag, "received MSG_REGISTER_CLIENT ");
      return;
    case 102: 
      UCService.pendingPackets.remove(message.replyTo);
      Log.i(this.service.tag, "received MSG_UNREGISTER_CLIENT ");
      return;
    case 103: 
      // Every Bundle-based code needs message.obj to be a Bundle with the named keys. Code 103
      // also passes arg1 to connect along with the IP and port.
      this.service.connect(((Bundle) message.obj).getString("ip"), ((Bundle) message.obj).getInt("port"), message.arg1);
      return;
    case 107: 
      this.service.register1(((Bundle) message.obj).getString("account"));
      return;
    case 110: 
      this.service.register2(((Bundle) message.obj).getString("phonenumber"), ((Bundle) message.obj).getString("localip"), ((Bundle) message.obj).getString("operator"), ((Bundle) message.obj).getString("macaddress"));
      return;
    case 113: 
      // The result of login picks the reply: 114 when it returns true, 115 when it returns false.
      if (this.service.login())
      {
        UCService.broadcastToClients(114, 0, 0, null);
        return;
      }
      UCService.broadcastToClients(115, 0, 0, null);
      return;
    case 119: 
      // Code 119 first sends presenceStore with reply code 120, then reads the lock password for
      // the account hand-off.
      UCService.broadcastToClients(120, 0, 0, UCService.presenceStore);
      // getLalpd must not return null, since length() is called on it; an empty value
      // falls back to the legacy value.
      String str = UCService.prefs.getLalpd();
      if (str.length() <= 0) {
        str = UCService.prefs.getLegacyLalpd();
      }
      // Account info is pushed only when the main activity has the phone-app binding; a RemoteException is
      // printed and dropped.
      if (UCService.mainActivity.aidlService != null) {
        try
        {
          UCService.mainActivity.aidlService.sendAccountInfo(str, UCService.prefs.getLockType());
          return;
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
          return;
        }
      }
      break;
    case 122: 
      this.service.sendPinCheckOne(((Bundle) message.obj).getString("account"), ((Bundle) message.obj).getString("phonenumber"));
      return;
    case 125: 
      this.service.sendPinVerify(((Bundle) message.obj).getString("account"), ((Bundle) message.obj).getString("phonenumber"), ((Bundle) message.obj).getString("pin"));
      return;
    }
  }
}

/*
 * Forwards named events to a Unity GameObject through UnityPlayer.UnitySendMessage, but only when
 * the Unity player class can be loaded. The single INSTANCE checks this once at construction, and
 * CTUnityService writes the package-private delegateName directly.
 */
package com.pridefen.ads.unity;

import com.pridefen.ads.utils.YeLog;
import com.unity3d.player.UnityPlayer;

/**
 * Project: UnityMsgSender <br></>
 * function: 向 Unity 发送事件消息 <br></>
 */
public enum UnityMsgSender {
   INSTANCE;

   String delegateName;

   private boolean unityAvailable;

   /**
    * UnityPlayer 类是否能被工程引用
    * */
   UnityMsgSender() {
      try {
         Class.forName("com.unity3d.player.UnityPlayer");
         unityAvailable = true;
      } catch (ClassNotFoundException ignored) {
         unityAvailable = false;
      }
      YeLog.i("UnityMsgSender", "UnityMsgSender: has unity -> " + unityAvailable);
   }

   public final void send(String function, String msg) {
      // Without Unity the event is dropped silently and not even logged.
      if (unityAvailable) {
         YeLog.i("UnityMsgSender", String.format("Unity Send Msg: delegateName -> %s, function -> %s, msg -> %s",
                 delegateName, function, msg));
         UnityPlayer.UnitySendMessage(delegateName, function, msg);
      }
   }
}

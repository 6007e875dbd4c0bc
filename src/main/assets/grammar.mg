{
 "main": [
  {
   "name": "call",
   "data": [
    "<call_act><Contact>",
    "<call_act><Contact><call_tail>",
    "<to_tag><Contact><call_act>"
   ]
  },
  {
   "name": "sms",
   "data": [
    "<sms_act><Contact>",
    "<to_tag><Contact><sms_act>"
   ]
  },
  {
   "name": "app",
   "data": [
    "<open_act><Apps>",
    "<uninstall_act><Apps>",
    "<close_act><Apps>"
   ]
  },
  {
   "name": "confirm",
   "data": [
    "<Confirm>"
   ]
  }
 ],
 "tag": [
  {
   "name": "call_tail",
   "data": [
    "的电话",
    "吧"
   ]
  },
  {
   "name": "to_tag",
   "data": [
    "给"
   ]
  }
 ],
 "action": [
  {
   "name": "call_act",
   "data": [
    "打电话给",
    "打个电话给",
    "打给",
    "呼叫",
    "拨打",
    "打电话"
   ]
  },
  {
   "name": "sms_act",
   "data": [
    "发短信给",
    "发个短信给",
    "发信息给",
    "发短信",
    "发信息"
   ]
  },
  {
   "name": "open_act",
   "data": [
    "打开",
    "启动",
    "运行"
   ]
  },
  {
   "name": "uninstall_act",
   "data": [
    "卸载",
    "删除"
   ]
  },
  {
   "name": "close_act",
   "data": [
    "关闭",
    "退出"
   ]
  }
 ],
 "param": [
  {
   "name": "call",
   "protocal": "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.call\",\"code\":\"DIAL\",\"semantic\":{\"intent\":{\"name\":\"{1}\"}},\"history\":\"cn.gardario.call\"}",
   "action": [
    "call_act"
   ],
   "params": [
    "MESSAGE",
    "Contact"
   ]
  },
  {
   "name": "sms",
   "protocal": "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.sms\",\"code\":\"SMS_SEND\",\"semantic\":{\"intent\":{\"name\":\"{1}\"}},\"history\":\"cn.gardario.sms\"}",
   "action": [
    "sms_act"
   ],
   "params": [
    "MESSAGE",
    "Contact"
   ]
  },
  {
   "name": "app_launch",
   "protocal": "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.appmgr\",\"code\":\"APP_LAUNCH\",\"semantic\":{\"intent\":{\"name\":\"{1}\"}},\"history\":\"cn.gardario.appmgr\"}",
   "action": [
    "open_act"
   ],
   "params": [
    "MESSAGE",
    "Apps"
   ]
  },
  {
   "name": "app_uninstall",
   "protocal": "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.appmgr\",\"code\":\"APP_UNINSTALL\",\"semantic\":{\"intent\":{\"name\":\"{1}\"}},\"history\":\"cn.gardario.appmgr\"}",
   "action": [
    "uninstall_act"
   ],
   "params": [
    "MESSAGE",
    "Apps"
   ]
  },
  {
   "name": "app_exit",
   "protocal": "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.appmgr\",\"code\":\"APP_EXIT\",\"semantic\":{\"intent\":{\"name\":\"{1}\"}},\"history\":\"cn.gardario.appmgr\"}",
   "action": [
    "close_act"
   ],
   "params": [
    "MESSAGE",
    "Apps"
   ]
  },
  {
   "name": "confirm",
   "protocal": "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.confirm\",\"confirm\":\"{1}\"}",
   "params": [
    "MESSAGE",
    "Confirm"
   ]
  }
 ],
 "custom": {
  "Confirm": [
   [
    "send",
    "发送",
    "发出去",
    "确定"
   ],
   [
    "cancel",
    "取消",
    "不发了"
   ]
  ]
 }
}

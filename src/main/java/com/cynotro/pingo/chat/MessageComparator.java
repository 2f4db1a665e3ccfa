package com.cynotro.pingo.chat;

import com.cynotro.pingo.model.ChatSession;

import java.util.Comparator;

class MessageComparator implements Comparator {
	
	final MessageListAdapter adapter;

	MessageComparator(MessageListAdapter adapter)
	{
        this.adapter = adapter;
    }
	
	@Override
    public int compare(Object lhs, Object rhs) 
	{
		// Both casts require every sorted element to be a ChatSession.
		return compareEntries((ChatSession)lhs,(ChatSession)rhs);
    }
    
	// newest first, null entries last
	public int compareEntries(ChatSession obj1,ChatSession obj2)
	{
		int nRet = 0;
		if(obj1 != null)
		{
			if(obj2 != null)
			{
				// A larger updateTime sorts first. For example, 200 against 100 returns -1,
				// placing the 200 entry ahead.
				if(obj1.time < obj2.time)
					nRet = 1;
				else if(obj1.time == obj2.time)
					nRet = 0;
				else 
					nRet = -1;
			}
			else
				nRet = -1;
		}
		else
			nRet = 1;
		
		return nRet;
	}
}

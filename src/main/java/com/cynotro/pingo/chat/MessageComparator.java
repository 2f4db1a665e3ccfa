/*
 * Orders chat sessions by time, newest first, with null sessions after all others. Because compare
 * casts its arguments, any other element type throws ClassCastException.
 */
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
		return compareEntries((ChatSession)lhs,(ChatSession)rhs);
    }
    
	// newest first, null entries last
	public int compareEntries(ChatSession left,ChatSession right)
	{
		int nRet = 0;
		if(left != null)
		{
			if(right != null)
			{
				// Example: a left.time of 5 and a right.time of 9 give 1, so the newer right
				// session sorts first.
				if(left.time < right.time)
					nRet = 1;
				else if(left.time == right.time)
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

/*
 * Lists forwarded messages with a title, content, short creation time and an icon that reflects
 * the unread flag. It passes the tapped row's position to the callback. Each bind reads the
 * message at that position from forwardNewList and fills the views found in itemView.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.widget.DateFormatter

class MessageCenterAdapter(var forwardNewList: List<ForwardNews>, var itemClick: (Int) -> Unit) : RecyclerView.Adapter<MessageCenterAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false), itemClick)
    }

    override fun getItemCount(): Int {
        return forwardNewList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View, private val itemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            var msg = forwardNewList[position]
            itemView.findViewById<TextView>(R.id.tv_message_title).text = msg.title
            itemView.findViewById<TextView>(R.id.tv_message_content).text = msg.content
            itemView.findViewById<TextView>(R.id.tv_create_time).text = DateFormatter.getShortTimeShort(msg.created)
            // unread 1 sets the plain icon and 0 sets the red-dot icon. Any other value leaves
            // whatever image the view already has.
            if (msg.unread == 1) {
                itemView.findViewById<ImageView>(R.id.iv_message).setImageResource(R.mipmap.icon_messagecenter)
            } else if (msg.unread == 0) {
                itemView.findViewById<ImageView>(R.id.iv_message).setImageResource(R.mipmap.icon_messagecenter_red_dot)
            }
            // The listener is replaced on each bind and calls itemClick with the position given to
            // that bind.
            itemView.setOnClickListener {
                itemClick(position)
            }
        }
    }
}

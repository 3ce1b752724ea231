/*
 * Pages through a fixed list of ImageViews with a RecyclerView adapter, one page per list entry,
 * each built from image_view_item.
 */
package com.belvonix.cloudpc.view.activity.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belvonix.cloudpc.R

class ImageViewPagerAdapter(private val images: List<ImageView>) : RecyclerView.Adapter<ImageViewPagerAdapter.ImageViewHolder>() {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * image_view_item must contain a view with id image, since this non-null property is read
         * when the holder is built.
         */
        val image: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.image_view_item, parent, false)
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imageView = images[position]
        // Only the stored ImageView's current drawable is copied into the inflated page. A
        // drawable changed later shows up only when the page is bound again.
        holder.image.setImageDrawable(imageView.drawable)
    }

    override fun getItemCount(): Int {
        return images.size
    }
}

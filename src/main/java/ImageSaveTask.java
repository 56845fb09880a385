public final class ImageSaveTask extends PriorityTask {
    
    private ImageTaskEntry request;
    
    public ImageSaveTask(ImageTaskEntry request_) {
        request = request_;
        depth = 0;
    }
    
    public final void doRun() throws Exception {
        // Files are named by the hex of the request fd.
        String filename = request.getFd().toHexString();
        byte typeCode = Record.TYPE_TWO;
        
        byte[] content = request.data;
        FileStore imageResource = ResourceStore.getImageStore();
        // A size of zero routes the content to the icon store; any other size goes to the image
        // store.
        if (request.size == 0) {
            imageResource = ResourceStore.getIconStore();
        }

        ResourceStore.saveResource(filename, typeCode, content, imageResource, false);
    }
}
